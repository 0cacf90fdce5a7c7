// Stand-in for a library event handler; compile only.
package dispatch;

import payloads.EventPayload;

public interface EventHandler {
    void onEvent(EventPayload payload, String eventType, boolean flag);
}
