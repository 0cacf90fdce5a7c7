package app.launcher.handlers;

/**
 * How the update screen was opened: RUNNING asks the service for a check as soon as it is bound.
 */
public enum UpdateMode {
    PASSIVE,
    RUNNING;
}
