// Stand-in for Firebase encoders' EncodingException (renamed encoding.EncoderException); compile only.
package encoding;

public class EncoderException extends RuntimeException {

    public EncoderException(String message) {
        super(message);
    }
}
