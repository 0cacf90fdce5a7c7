// Stand-in for a library event payload; compile only.
package payloads;

public class EventPayload {
}
