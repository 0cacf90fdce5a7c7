package my.ixmefen.game.ui.widgets;

import android.view.View;

// 種類番号に応じてレイアウト変更を各ウィジェットへ振り分ける
public final class LayoutChangeRouter implements View.OnLayoutChangeListener {
  public final int kind;
  public final Object target;
  public LayoutChangeRouter(int kind, Object target) { this.kind = kind; this.target = target; }
  @Override public final void onLayoutChange(View v, int l, int t, int r, int b,
                                             int ol, int ot, int or2, int ob) {
    // Kind 0 goes to Binder, 1 to ButtonPanel, and any other value to PauseMenu; target must match
    // that type or the cast throws.
    switch (kind) {
      case 0: Binder.onRootLayoutChanged((Binder) target, v, l, t, r, b, ol, ot, or2, ob); break;
      case 1: ButtonPanel.onRootLayoutChanged((ButtonPanel) target, v, l, t, r, b, ol, ot, or2, ob); break;
      default: PauseMenu.onLayoutChange((PauseMenu) target, v, l, t, r, b, ol, ot, or2, ob);
    }
  }
}
