package requests;

/**
 * Outcome of the play request: success, or the message to show the player.
 */
public final class RequestResult {
    public boolean success;
    public String message;

    public RequestResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
