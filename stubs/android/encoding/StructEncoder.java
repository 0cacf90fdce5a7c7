// Stand-in for Firebase encoders' ObjectEncoder (renamed encoding.StructEncoder); compile only.
package encoding;

public interface StructEncoder<V> extends BaseEncoder<V, ObjectContext> {
}
