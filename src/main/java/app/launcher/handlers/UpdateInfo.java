package app.launcher.handlers;

/**
 * What the update page shows. pushUpdateInfo sends title, message, the dialog or progress fields;
 * progress, statusText, detail, sizeText and indeterminate are filled by the message handler.
 */
public final class UpdateInfo {
    public String title;
    public String message;
    public String primaryText;
    public String secondaryText;
    public String dialogCode;
    public boolean actionEnabled;
    public boolean downloading;
    public long downloaded;
    public long total;
    public int progress;
    public String statusText;
    public String detail;
    public String sizeText;
    public boolean indeterminate;
}
