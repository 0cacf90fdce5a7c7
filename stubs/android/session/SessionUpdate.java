// Stand-in for Firebase Sessions' session-update message; compile only.
package session;

public class SessionUpdate {
    public SessionUpdate(String sessionId, Object continuation) {
    }
}
