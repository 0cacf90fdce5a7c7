/*
 * Provides a fixed default timeout of thirty minutes as a Duration.
 */
package my.ixmefen.game;

public abstract class Timeouts {
    public static java.time.Duration defaultTimeout() {
        return java.time.Duration.ofMinutes(30);
    }
}
