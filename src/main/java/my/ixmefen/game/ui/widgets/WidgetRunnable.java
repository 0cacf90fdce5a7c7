package my.ixmefen.game.ui.widgets;

import android.view.View;

import java.util.ArrayList;

// 種類番号に応じて対象と引数を組み合わせた処理を実行する
public final class WidgetRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object arg;
  public WidgetRunnable(Object target, int kind, Object arg) {
    this.kind = kind; this.target = target; this.arg = arg;
  }
  @Override public final void run() {
    // arg must match kind: 0 ignores it, 1 takes an ArrayList, 2 a String, anything else a View; a
    // mismatch throws ClassCastException when run.
    switch (kind) {
      case 0: ((Binder.ButtonTouch) target).startDrag.run(); break;
      case 1: ((KeyHint.Bridge) target).onKeys((ArrayList) arg); break;
      case 2: ((Keyboard.Bridge) target).send((String) arg); break;
      default: HeightProvider.attachTo((HeightProvider) target, (View) arg);
    }
  }
}
