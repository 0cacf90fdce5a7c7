package app.launcher.handlers;

/**
 * Outcome of the version check, sent as name() under the mode key. The splash routes on it: b
 * starts the data loader, c opens the update screen, anything else the main screen.
 */
public enum CheckResult {
    NONE,
    VERSION_MATCH,
    FILES_PENDING,
    NO_FILES;

    public static final CheckResult a = NONE;
    public static final CheckResult b = VERSION_MATCH;
    public static final CheckResult c = FILES_PENDING;
    public static final CheckResult d = NO_FILES;
}
