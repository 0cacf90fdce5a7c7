// Stand-in for Firebase encoders' ObjectEncoderContext (renamed encoding.ObjectContext); compile only.
package encoding;

import java.io.IOException;

/**
 * Declares only a few of the library interface's methods.
 */
public interface ObjectContext {
    ObjectContext addBoolean(FieldSpec field, boolean value) throws IOException;

    ObjectContext addObject(FieldSpec field, Object value) throws IOException;

    ObjectContext addLong(FieldSpec field, long value) throws IOException;

    ObjectContext addInt(FieldSpec field, int value) throws IOException;

    ObjectContext addDouble(FieldSpec field, double value) throws IOException;
}
