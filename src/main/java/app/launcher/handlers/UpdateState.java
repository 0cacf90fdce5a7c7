package app.launcher.handlers;

/**
 * State of the update service, sent as name() under the state key. The order is fixed: the update
 * screen switches on ordinal().
 */
public enum UpdateState {
    CHECKED,
    CHECKING,
    DOWNLOADING,
    DOWNLOADING_FILE;
}
