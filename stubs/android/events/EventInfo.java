// Stand-in for a library event descriptor; compile only.
package events;

public class EventInfo {
    public String name;
}
