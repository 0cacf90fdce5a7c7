package tasks;

import my.ixmefen.game.ui.UI;

/** Runs one of the UI's number steps on the UI thread; the UI comes last in its constructor. */
public final class IntUiTask implements Runnable {
    public final int value;
    public final int kind;
    public final UI ui;

    public IntUiTask(int value, int kind, UI ui) {
        this.value = value;
        this.kind = kind;
        this.ui = ui;
    }

    @Override
    public void run() {
        // Kind 0 is the only one: the wanted level.
        UI.runSetWantedLevel(ui, value);
    }
}
