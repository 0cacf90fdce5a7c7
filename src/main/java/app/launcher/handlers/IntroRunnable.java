/*
 * Posts intro-screen steps as Runnables: fade out, show the intro image, or schedule the hide
 * task.
 */
package app.launcher.handlers;

import my.ixmefen.launcher.IntroActivity;

/** Runnable for the intro screen; the step is selected by {@link #kind}. */
public final class IntroRunnable implements Runnable {
    public final int kind;
    public final IntroActivity activity;

    public IntroRunnable(IntroActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IntroActivity intro = this.activity;
        switch (this.kind) {
            case 0:
                intro.fadeOut();
                return;
            case 1:
                intro.showIntroImage();
                return;
            default:
                // Schedules hideTask on the image view 1600 ms later instead of hiding now.
                intro.introImage.postDelayed(intro.hideTask, 1600);
                return;
        }
    }
}
