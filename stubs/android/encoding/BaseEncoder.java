// Stand-in for Firebase encoders' Encoder<TValue, TContext> (renamed encoding.BaseEncoder); compile only.
package encoding;

import java.io.IOException;

public interface BaseEncoder<V, C> {
    void encode(V value, C context) throws IOException;
}
