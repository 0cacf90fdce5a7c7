/*
 * Writes objects in the protobuf wire format to an output stream. Each field number comes from a
 * ProtoField annotation in the FieldSpec properties, combined with a wire type into a varint key.
 * encodeObject dispatches on the value's type. Strings, byte arrays and nested objects become
 * length-delimited records, whole numbers and booleans become varints, and doubles and floats
 * become fixed little-endian words. Collections repeat the field. Other classes go through
 * registered struct or scalar encoders, or failing that through the fallback config. Nested
 * objects are sized by a dry run into a counting stream before the real write, so out is swapped
 * during that pass.
 */
package proto.encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.BaseEncoder;
import encoding.EncoderException;
import encoding.FieldSpec;
import encoding.ObjectContext;
import encoding.ScalarEncoder;
import encoding.StructEncoder;
import enums.NumberedEnum;
import json.encoder.MapEntryEncoder;

public final class ProtobufDataEncoder implements ObjectContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * A FieldSpec named key with field number 1, and VALUE_FIELD below gets number 2, each in an
     * unmodifiable properties map.
     */
    public static final FieldSpec KEY_FIELD = new FieldSpec("key",  Collections.unmodifiableMap(new HashMap<>(new HashMap<Class<?>,ProtoFieldImpl>() {{ this.put(ProtoField.class, new ProtoFieldImpl(1)); }})));
    public static final FieldSpec VALUE_FIELD = new FieldSpec("value",  Collections.unmodifiableMap(new HashMap<>(new HashMap<Class<?>,ProtoFieldImpl>() {{ this.put(ProtoField.class, new ProtoFieldImpl(2)); }})));
    /**
     * Struct encoder used for every Map.Entry in encodeObject, so each map entry becomes one
     * nested record under the map's field.
     */
    public static final MapEntryEncoder defaultMapConfig = new MapEntryEncoder(1);

    /**
     * A field without a ProtoField entry throws EncoderException, and nothing is written for it.
     */
    public static int getFieldNumber(final FieldSpec field) {
        final Annotation annotation = (Annotation) field.properties.get(ProtoField.class);
        if (annotation == null) {
            throw new EncoderException("Field has no @Protobuf config");
        }

        return ((ProtoFieldImpl) annotation).tag;
    }

    /**
     * Not final, because encodeNested points it at a counting stream during its sizing pass and
     * restores it afterwards.
     */
    public OutputStream out;
    public final MapEntryEncoder fallbackConfig;
    /**
     * One context is reused for every scalar-encoder call, and encodeObject resets its state
     * before each use.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);

    /**
     * Both maps are looked up by exact runtime class, so a subclass does not find its parent's
     * encoder.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;

    public ProtobufDataEncoder(final ByteArrayOutputStream byteArrayOutputStream, final HashMap objectEncoders, final HashMap valueEncoders, final MapEntryEncoder fallbackConfig) {
        super();
        this.out = byteArrayOutputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackConfig = fallbackConfig;
    }

    @Override
    public final ObjectContext addBoolean(final FieldSpec field, final boolean value) throws IOException {
        // Booleans become varint 1 or 0. False is the default and writes nothing.
        this.encodeInt(field, value ? 1 : 0, true);
        return this;
    }

    public final void encodeDouble(final FieldSpec field, final double value, final boolean skipDefault) throws IOException {
        // -0.0 == 0d is true, so negative zero is skipped too, while NaN is written.
        if (skipDefault && value == 0d) {
            return;
        }

        // Wire type 1 marks a fixed 64-bit value. Field 3 gives key byte (3 << 3) | 1 = 25,
        // followed by eight little-endian bytes.
        writeVarint32((getFieldNumber(field) << 3) | 1);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
    }

    @Override
    public final ObjectContext addObject(final FieldSpec field, final Object obj) throws IOException {
        encodeObject(field, obj, true);
        return this;
    }

    public final void encodeInt(final FieldSpec field, final int value, final boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        final Annotation annotation = (Annotation) field.properties.get(ProtoField.class);
        if (annotation == null) {
            throw new EncoderException("Field has no @Protobuf config");
        }

        // Wire type 0 marks a varint. Field 2 with value 150 writes key 0x10, then 0x96 0x01. A
        // negative int is written as five bytes of its 32-bit pattern.
        writeVarint32(((ProtoFieldImpl) annotation).tag << 3);
        writeVarint32(value);
    }

    @Override
    public final ObjectContext addLong(final FieldSpec field, final long value) throws IOException {
        // There is no skip flag here, so a zero long is never written.
        if (value != 0) {
            final Annotation annotation = (Annotation) field.properties.get(ProtoField.class);
            if (annotation == null) {
                throw new EncoderException("Field has no @Protobuf config");
            }

            writeVarint32(((ProtoFieldImpl) annotation).tag << 3);
            // writeVarint64 keeps all 64 bits, so a negative long takes ten bytes.
            writeVarint64(value);
        }
        return this;
    }

    @Override
    public final ObjectContext addInt(final FieldSpec field, final int value) throws IOException {
        encodeInt(field, value, true);
        return this;
    }

    @Override
    public final ObjectContext addDouble(final FieldSpec field, final double value) throws IOException {
        encodeDouble(field, value, true);
        return this;
    }

    public final void encodeObject(final FieldSpec field, final Object obj, final boolean skipDefault) throws IOException {
        // null writes nothing whatever skipDefault is.
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            final CharSequence text = (CharSequence) obj;
            // Empty text is skipped only under skipDefault. Collection elements arrive with the
            // flag false, so empty strings in a list are still written.
            if (skipDefault && text.length() == 0) {
                return;
            }
            // Wire type 2 writes the key, the byte length as a varint, then the UTF-8 bytes. The
            // length counts bytes, so "é" gives length 2.
            writeVarint32((getFieldNumber(field) << 3) | 2);
            final byte[] bytes = text.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }
        if (obj instanceof Collection) {
            // Each element is written under the same field with skipDefault false, so a list of
            // three items gives three records, zeros included.
            for (final Object entry : (Collection<?>) obj) {
                encodeObject(field, entry, false);
            }
            return;
        }
        if (obj instanceof Map) {
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                // Each entry is encoded by defaultMapConfig as a nested record, and empty entries
                // are kept.
                encodeNested(defaultMapConfig, field, entry, false);
            }
            return;
        }
        if (obj instanceof Double) {
            final double value = (Double) obj;
            encodeDouble(field, value, skipDefault);
            return;
        }
        // Float must be tested before Number, since Number would send it down the varint path.
        if (obj instanceof Float) {
            final float floatValue = (Float) obj;
            if (!skipDefault || (floatValue != 0f)) {
                writeVarint32((getFieldNumber(field) << 3) | 5);
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return;
        }
        if (obj instanceof Number) {
            // Other Number types are converted with longValue, so any fractional part is dropped.
            final long num = ((Number) obj).longValue();
            if (!skipDefault || (num != 0L)) {
                final Annotation annotation = (Annotation) field.properties.get(ProtoField.class);
                if (annotation == null) {
                    throw new EncoderException("Field has no @Protobuf config");
                }

                writeVarint32(((ProtoFieldImpl) annotation).tag << 3);
                writeVarint64(num);
            }
            return;
        }
        if (obj instanceof Boolean) {
            final boolean b = (Boolean) obj;
            encodeInt(field, b ? 1 : 0, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            final byte[] bytes = (byte[]) obj;
            if (!skipDefault || (bytes.length != 0)) {
                writeVarint32((getFieldNumber(field) << 3) | 2);
                writeVarint32(bytes.length);
                out.write(bytes);
            }
            return;
        }

        // A struct encoder registered for the exact class wins over scalar encoders, enums and the
        // fallback.
        final StructEncoder objectEncoder = (StructEncoder) objectEncoders.get(obj.getClass());
        if(objectEncoder != null)
        {
            encodeNested(objectEncoder, field, obj, skipDefault);
            return;
        }

        final BaseEncoder valueEncoder = (ScalarEncoder) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            final ValueEncoderContext objectContext = valueContext;
            // The context is shared, so it is reset here. valueAdded then lets it refuse a second
            // value from the same encode call.
            objectContext.valueAdded = false;
            objectContext.currentField = field;
            objectContext.skipDefault = skipDefault;
            valueEncoder.encode(obj, objectContext);
            return;
        }
        // Enums reach here only with no encoder registered for their class. NumberedEnum uses its
        // number and other enums their ordinal, and zero is skipped in both whatever skipDefault
        // is.
        if (obj instanceof NumberedEnum) {
            encodeInt(field, ((NumberedEnum) obj).number, true);
            return;
        }
        if (obj instanceof Enum) {
            encodeInt(field, ((Enum<?>) obj).ordinal(), true);
            return;
        }
        // Anything left, such as a class with no registered encoder, is written as a nested record
        // through fallbackConfig.
        encodeNested(fallbackConfig, field, obj, skipDefault);
    }

    // Encodes once into a counting stream to learn the length prefix, then encodes again for real.
    public final void encodeNested(final StructEncoder configuration, final FieldSpec field, final Object obj, final boolean skipDefault) throws IOException {
        final ByteCountingOutputStream outputStream = new ByteCountingOutputStream();
        outputStream.count = 0L;
        final long size;
        try {
            final OutputStream outToRestore = out;
            out = outputStream;
            try {
                configuration.encode(obj, this);
            } finally {
                // Restoring out in finally keeps later writes from going to the counting stream
                // after a failed encode.
                out = outToRestore;
            }

            size = outputStream.count;
        } catch (final Throwable t) {
            // A close error, if any, is attached to the original failure rather than replacing it.
            try {
                outputStream.close();
            } catch (final Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        outputStream.close();

        // An empty nested record is dropped under skipDefault. Otherwise a zero-length record is
        // written.
        if (skipDefault && (size == 0L)) {
            return;
        }

        writeVarint32((getFieldNumber(field) << 3) | 2);
        writeVarint64(size);
        // The second pass must produce the same bytes as the first, because the length prefix was
        // taken from the first count.
        configuration.encode(obj, this);
    }

    // Base-128 varint, low groups first.
    public final void writeVarint32(int value) throws IOException {
        // Seven bits are written per byte, with the high bit set while more remain. For example,
        // 300 writes 0xAC then 0x02.
        while ((value & ~0x7f) != 0L) {
            out.write((value & 0x7f) | 128);
            value >>>= 7;
        }
        out.write(value & 0x7f);
    }

    public final void writeVarint64(long value) throws IOException {
        while ((~0x7f & value) != 0L) {
            out.write(((int) value & 0x7f) | 128);
            // The unsigned shift lets negative values terminate. For example, -1 takes ten bytes:
            // nine 0xFF and a final 0x01.
            value >>>= 7;
        }
        out.write(((int) value & 0x7f));
    }
}
