// Stand-in for androidx.activity.OnBackPressedDispatcher: tells whether an enabled callback (a shown page that can pop) would take back.
package androidx.activity;

import java.util.function.BooleanSupplier;

public final class OnBackPressedDispatcher {
    private final BooleanSupplier enabledCallbacks;

    public OnBackPressedDispatcher(BooleanSupplier enabledCallbacks) {
        this.enabledCallbacks = enabledCallbacks;
    }

    public boolean hasEnabledCallbacks() {
        return enabledCallbacks.getAsBoolean();
    }
}
