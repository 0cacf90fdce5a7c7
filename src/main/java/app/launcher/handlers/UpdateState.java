package app.launcher.handlers;

/**
 * State of the update service, sent as name() under the state key. The order is fixed: the update
 * screen switches on ordinal(). The one-letter names are the aliases the handlers use.
 */
public enum UpdateState {
    CHECKED,
    CHECKING,
    DOWNLOADING,
    DOWNLOADING_FILE;

    public static final UpdateState a = CHECKED;
    public static final UpdateState b = CHECKING;
    public static final UpdateState c = DOWNLOADING;
    public static final UpdateState d = DOWNLOADING_FILE;
}
