/*
 * Runs a Scoreboard.Bridge call chosen by kind: 0 requests the IME, 1 vibrates, and every other
 * value, including unexpected ones, calls ready().
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて Scoreboard.Bridge の処理を実行する
public final class ScoreboardRunnable implements Runnable {
  public final int kind;
  public final Scoreboard.Bridge bridge;
  public ScoreboardRunnable(Scoreboard.Bridge bridge, int kind) { this.kind = kind; this.bridge = bridge; }
  @Override public final void run() {
    switch (kind) {
      case 0: bridge.requestIme(); break;
      case 1: bridge.vibrate(); break;
      default: bridge.ready();
    }
  }
}
