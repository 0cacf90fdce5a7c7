package my.ixmefen.launcher.utils;

import app.launcher.data.DataLoader;

/** Runnable of a loader thread; kind 0 runs the data loader's worker body. */
public final class LoaderThreadTask implements Runnable {
    public final int kind;
    public final DataLoader loader;

    public LoaderThreadTask(DataLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            this.loader.load();
        }
    }
}
