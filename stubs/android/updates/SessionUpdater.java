// Stand-in for the Kotlin coroutine launchers used by Firebase Sessions' client; compile only.
package updates;

import messaging.FlushMessagesTask;
import scope.SessionScope;
import session.SessionUpdate;

public final class SessionUpdater {
    public static Object scopeOf(SessionScope scope) {
        return scope;
    }

    public static void launch(Object scope, FlushMessagesTask task) {
    }

    public static void dispatch(Object scope, SessionUpdate update) {
    }
}
