// Stand-in for Firebase encoders' @Protobuf annotation (renamed proto.encoder.ProtoField).
package proto.encoder;

public @interface ProtoField {
    int tag();
}
