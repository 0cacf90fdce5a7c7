/*
 * Runs one of several widget actions chosen by kind, casting target to the type that kind expects,
 * so a wrong target type throws ClassCastException when run. Any kind outside 0 to 7 treats target
 * as VoiceSettings and closes it; VoiceSettings.Bridge relies on this by posting kind 8.
 */
package my.ixmefen.game.ui.widgets;

import android.webkit.WebView;

// 種類番号に応じて各ウィジェットの処理を実行する
public final class ActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public ActionRunnable(int kind, Object target) { this.kind = kind; this.target = target; }
  @Override public final void run() {
    switch (kind) {
      case 0: ((ButtonPanel.Bridge) target).vibrate(); break;
      case 1: ((Keyboard.Bridge) target).requestIme(); break;
      case 2: VoiceSettings.Bridge.runRequestIme((VoiceSettings.Bridge) target); break;
      case 3: ((ButtonPanel) target).updatePosition(); break;
      case 4: ((LoadingScreen) target).destroy(); break;
      case 5: LoadingScreen.detachAndDestroy((WebView) target); break;
      case 6: ((PauseMenu) target).refit(); break;
      case 7: ((Scoreboard) target).hideIme(); break;
      default: ((VoiceSettings) target).close();
    }
  }
}
