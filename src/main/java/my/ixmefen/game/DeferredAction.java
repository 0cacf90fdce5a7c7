/*
 * A Runnable that defers one of two static calls, chosen by an int kind and applied to a stored
 * target; the target must match the kind, or the cast in run throws.
 */
package my.ixmefen.game;

import android.content.Context;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 0 targets a KeyboardMouse, any other kind a Context
    @Override
    public final void run() {
        switch (kind) {
            case 0: KeyboardMouse.runDeferred((KeyboardMouse) this.target); return;
            default: SAMP.runDeferred((Context) this.target);
        }
    }
}
