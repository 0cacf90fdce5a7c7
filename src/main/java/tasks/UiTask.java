package tasks;

import my.ixmefen.game.ui.UI;

/** Runs one of the UI's argument-less steps on the UI thread; the step is selected by {@link #kind}. */
public final class UiTask implements Runnable {
    public final UI ui;
    public final int kind;

    public UiTask(UI ui, int kind) {
        this.ui = ui;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: UI.runHideKeyHint(ui); break;
            case 1: UI.runTakeScreenshot(ui); break;
            case 2: UI.runHidePause(ui); break;
            case 3: UI.runToggleVoiceSettings(ui); break;
            case 4: UI.runOpenEditor(ui); break;
            default: UI.runOpenVoiceSettings(ui);
        }
    }
}
