// Stand-in for Firebase encoders' ValueEncoder (renamed encoding.ScalarEncoder); compile only.
package encoding;

public interface ScalarEncoder<V> extends BaseEncoder<V, ValueContext> {
}
