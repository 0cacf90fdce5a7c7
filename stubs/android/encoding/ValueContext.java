// Stand-in for Firebase encoders' ValueEncoderContext (renamed encoding.ValueContext); compile only.
package encoding;

import java.io.IOException;

public interface ValueContext {
    ValueContext addString(String value) throws IOException;

    ValueContext addBooleanValue(boolean value) throws IOException;
}
