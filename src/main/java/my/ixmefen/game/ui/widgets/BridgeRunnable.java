/*
 * Calls one Binder.Bridge method chosen by kind, so either call can be posted as a Runnable: 0
 * requests the IME and every other value vibrates.
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて Binder.Bridge の処理を実行する
public final class BridgeRunnable implements Runnable {
  public final int kind;
  public final Binder.Bridge bridge;
  public BridgeRunnable(Binder.Bridge bridge, int kind) { this.kind = kind; this.bridge = bridge; }
  @Override public final void run() {
    switch (kind) {
      case 0: bridge.requestIme(); break;
      default: bridge.vibrate();
    }
  }
}
