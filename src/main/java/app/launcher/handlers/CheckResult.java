package app.launcher.handlers;

/**
 * Outcome of the version check, sent as name() under the mode key. The splash routes on it:
 * VERSION_MATCH starts the data loader, FILES_PENDING opens the update screen, anything else the
 * main screen.
 */
public enum CheckResult {
    NONE,
    VERSION_MATCH,
    FILES_PENDING,
    NO_FILES;
}
