/*
 * Forwards layout changes to the widget chosen by kind, but only when the width or height differs
 * from the old bounds, so a view that only moves triggers nothing. The Binder and ButtonPanel
 * updates are posted to the view's queue so they run after the current layout pass, while
 * PauseMenu refits at once inside the callback.
 */
package my.ixmefen.game.ui.widgets;

import android.view.View;

// 種類番号に応じてレイアウト変更を各ウィジェットへ振り分ける
public final class LayoutChangeRouter implements View.OnLayoutChangeListener {
  public final int kind;
  public final Object target;
  public LayoutChangeRouter(int kind, Object target) { this.kind = kind; this.target = target; }
  @Override public final void onLayoutChange(View v, int l, int t, int r, int b,
                                             int ol, int ot, int or, int ob) {
    switch (kind) {
      case 0: if (r - l != or - ol || b - t != ob - ot) v.post(((Binder) target)::placeButtons); break;
      case 1: if (r - l != or - ol || b - t != ob - ot) v.post(((ButtonPanel) target)::updatePosition); break;
      default: if (r - l != or - ol || b - t != ob - ot) ((PauseMenu) target).refit();
    }
  }
}
