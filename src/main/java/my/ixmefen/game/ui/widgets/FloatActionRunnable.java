/*
 * Holds a width and height captured at construction and passes both to a resize call on target
 * when run, with kind choosing the target type. The constructor takes kind last even though it is
 * stored first.
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて2つの float 値を渡す処理を実行する
public final class FloatActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final float width, height;
  public FloatActionRunnable(Object target, float width, float height, int kind) {
    this.kind = kind; this.target = target; this.width = width; this.height = height;
  }
  @Override public final void run() {
    // Kind 0 resizes through ButtonPanel.Bridge, any other through HudWebView.Bridge.
    switch (kind) {
      case 0: ((ButtonPanel.Bridge) target).resize(width, height); break;
      default: ((HudWebView.Bridge) target).resize(width, height);
    }
  }
}
