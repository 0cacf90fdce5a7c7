/*
 * Runs a Binder action chosen by kind: 0 places the buttons and every other value rebuilds them;
 * the constructor takes binder before kind.
 */
package my.ixmefen.game.ui.widgets;

// 種類番号に応じて Binder の処理を実行する
public final class BinderRunnable implements Runnable {
  public final int kind;
  public final Binder binder;
  public BinderRunnable(Binder binder, int kind) { this.kind = kind; this.binder = binder; }
  @Override public final void run() {
    switch (kind) {
      case 0: binder.placeButtons(); break;
      default: binder.rebuildButtons(); break;
    }
  }
}
