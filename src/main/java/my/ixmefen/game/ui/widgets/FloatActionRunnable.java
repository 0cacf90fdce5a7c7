package my.ixmefen.game.ui.widgets;

// 種類番号に応じて2つの float 値を渡す処理を実行する
public final class FloatActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final float first, second;
  /**
   * kind comes last in this constructor, unlike the other runnables.
   */
  public FloatActionRunnable(Object target, float first, float second, int kind) {
    this.kind = kind; this.target = target; this.first = first; this.second = second;
  }
  @Override public final void run() {
    // Kind 0 resizes through ButtonPanel.Bridge, any other through HudWebView.Bridge; first and
    // second are passed in that order.
    switch (kind) {
      case 0: ((ButtonPanel.Bridge) target).resize(first, second); break;
      default: ((HudWebView.Bridge) target).resize(first, second);
    }
  }
}
