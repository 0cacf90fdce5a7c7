// Stand-in for Kotlin's Ref.IntRef: a mutable int shared with listeners.
package runtime;

public final class IntHolder {
    public int value;
}
