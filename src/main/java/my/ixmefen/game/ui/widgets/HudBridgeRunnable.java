/*
 * Calls one HudWebView.Bridge method chosen by kind, so either call can be posted as a Runnable: 0
 * calls ready() and every other value calls weaponClick().
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて HudWebView.Bridge の処理を実行する
public final class HudBridgeRunnable implements Runnable {
  public final int kind;
  public final HudWebView.Bridge bridge;
  public HudBridgeRunnable(HudWebView.Bridge bridge, int kind) { this.kind = kind; this.bridge = bridge; }
  @Override public final void run() {
    switch (kind) {
      case 0: bridge.ready(); break;
      default: bridge.weaponClick();
    }
  }
}
