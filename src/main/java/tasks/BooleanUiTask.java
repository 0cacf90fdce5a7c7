/*
 * Carries one boolean and a kind to the UI thread, where run hands the value to the matching
 * static UI step.
 */
package tasks;

import my.ixmefen.game.ui.UI;

/** Runs one of the UI's on/off steps on the UI thread; the step is selected by {@link #kind}. */
public final class BooleanUiTask implements Runnable {
    public final UI ui;
    public final boolean value;
    public final int kind;

    /**
     * The fields are final, so one task always runs the same step with the same value.
     */
    public BooleanUiTask(UI ui, boolean value, int kind) {
        this.ui = ui;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds 0 to 10 each pick one step; any other number, such as 11 or -1, falls through to
        // the phone camera step.
        switch (kind) {
            case 0: UI.runShowWantedLevel(ui, value); break;
            case 1: UI.runShowLoadingScreen(ui, value); break;
            case 2: UI.runSetFreeCam(ui, value); break;
            case 3: UI.runShowScoreboard(ui, value); break;
            case 4: UI.runShowKeyboard(ui, value); break;
            case 5: UI.runShowButtonPanel(ui, value); break;
            case 6: UI.runShowVehicleHud(ui, value); break;
            case 7: UI.runSetSpectating(ui, value); break;
            case 8: UI.runShowHud(ui, value); break;
            case 9: UI.runSetPauseState(ui, value); break;
            case 10: UI.runSetPlayerSpawned(ui, value); break;
            default: UI.runSetPhoneCam(ui, value);
        }
    }
}
