// Stand-in for Firebase Sessions' queued-message flush task; compile only.
package messaging;

import java.util.List;

import shared.ValueHolder;

public class FlushMessagesTask {
    public FlushMessagesTask(ValueHolder connection, List messages, Object continuation) {
    }
}
