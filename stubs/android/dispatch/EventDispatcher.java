// Stand-in for a library event dispatcher; compile only.
package dispatch;

public class EventDispatcher {
    public Object handler;
}
