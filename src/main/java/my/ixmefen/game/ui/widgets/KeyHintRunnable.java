/*
 * Calls KeyHint.Bridge.ready() for kind 0 and done() for any other kind, so either call can be
 * posted as a Runnable.
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて KeyHint.Bridge の処理を実行する
public final class KeyHintRunnable implements Runnable {
  public final int kind;
  public final KeyHint.Bridge bridge;
  public KeyHintRunnable(KeyHint.Bridge bridge, int kind) { this.kind = kind; this.bridge = bridge; }
  @Override public final void run() {
    switch (kind) {
      case 0: bridge.ready(); break;
      default: bridge.done();
    }
  }
}
