package tasks;

import my.ixmefen.game.ui.UI;

/** Runs one of the UI's text steps on the UI thread; the step is selected by {@link #kind}. */
public final class StringUiTask implements Runnable {
    public final UI ui;
    public final String text;
    public final int kind;

    public StringUiTask(UI ui, String text, int kind) {
        this.ui = ui;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: UI.runPauseExec(ui, text); break;
            case 1: UI.runShowPause(ui, text); break;
            default: UI.runUpdateScoreboard(ui, text);
        }
    }
}
