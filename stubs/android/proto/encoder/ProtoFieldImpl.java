// Stand-in for Firebase encoders' generated @Protobuf instance (renamed proto.encoder.ProtoFieldImpl).
package proto.encoder;

import java.lang.annotation.Annotation;

public final class ProtoFieldImpl implements ProtoField {
    public final int tag;

    public ProtoFieldImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtoField.class;
    }
}
