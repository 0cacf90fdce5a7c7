// Stand-in for Kotlin's Ref.LongRef: a mutable long shared with listeners.
package runtime;

public final class LongHolder {
    public long value;
}
