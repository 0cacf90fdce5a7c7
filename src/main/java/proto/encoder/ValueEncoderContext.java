/*
 * Context handed to a scalar encoder so it writes exactly one value under the field that
 * ProtobufDataEncoder.encodeObject sets in currentField, honoring skipDefault. The owner resets
 * valueAdded before each use, and a second add call within one encode throws EncoderException.
 */
package proto.encoder;

import java.io.IOException;

import encoding.EncoderException;
import encoding.FieldSpec;
import encoding.ValueContext;

public final class ValueEncoderContext implements ValueContext {
    public FieldSpec currentField;
    public final ProtobufDataEncoder owner;
    public boolean skipDefault = false;
    public boolean valueAdded = false;

    public ValueEncoderContext(final ProtobufDataEncoder dataEncoder) {
        super();
        this.owner = dataEncoder;
    }

    @Override
    public final ValueContext addString(final String value) throws IOException {
        if (valueAdded) {
            throw new EncoderException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueAdded = true;
        // The string goes through encodeObject, so an empty string is dropped under skipDefault.
        owner.encodeObject(currentField, value, skipDefault);
        return this;
    }

    @Override
    public final ValueContext addBooleanValue(final boolean value) throws IOException {
        if (valueAdded) {
            throw new EncoderException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueAdded = true;
        owner.encodeInt(currentField, value ? 1 : 0, skipDefault);
        return this;
    }
}
