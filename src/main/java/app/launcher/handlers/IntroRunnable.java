package app.launcher.handlers;

import my.ixmefen.launcher.IntroActivity;

/** Runnable for the intro screen; the step is selected by {@link #kind}. */
public final class IntroRunnable implements Runnable {
    /**
     * 0 fades out, 1 shows the intro image, and any other value schedules hideTask.
     */
    public final int kind;
    public final IntroActivity activity;

    public IntroRunnable(IntroActivity introActivity, int i) {
        this.kind = i;
        this.activity = introActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IntroActivity intro = this.activity;
        switch (this.kind) {
            case 0:
                String[] introPaths = IntroActivity.introImagePaths;
                intro.fadeOut();
                return;
            case 1:
                String[] imagePaths = IntroActivity.introImagePaths;
                intro.showIntroImage();
                return;
            default:
                // hideTask is posted on the image view and runs 1600 ms later on its handler.
                intro.introImage.postDelayed(intro.hideTask, 1600);
                return;
        }
    }
}
