package my.ixmefen.game.ui.widgets;

import android.webkit.WebView;

// 種類番号に応じて各ウィジェットの処理を実行する
public final class ActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public ActionRunnable(int kind, Object target) { this.kind = kind; this.target = target; }
  @Override public final void run() {
    // Kinds 0 to 7 map one by one; any other value, such as the 8 sent by
    // VoiceSettings.Bridge.close, closes a VoiceSettings.
    switch (kind) {
      case 0: ButtonPanel.Bridge.runVibrate((ButtonPanel.Bridge) target); break;
      case 1: Keyboard.Bridge.invokeRequestIme((Keyboard.Bridge) target); break;
      case 2: VoiceSettings.Bridge.runRequestIme((VoiceSettings.Bridge) target); break;
      case 3: ButtonPanel.updatePositionOf((ButtonPanel) target); break;
      case 4: LoadingScreen.destroyScreen((LoadingScreen) target); break;
      case 5: LoadingScreen.disposeWebView((WebView) target); break;
      case 6: ((PauseMenu) target).refit(); break;
      case 7: Scoreboard.hideImeFrom((Scoreboard) target); break;
      default: ((VoiceSettings) target).close();
    }
  }
}
