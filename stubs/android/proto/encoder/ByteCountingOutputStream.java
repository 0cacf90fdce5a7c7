// Stand-in for Firebase encoders' LengthCountingOutputStream (renamed proto.encoder.ByteCountingOutputStream): counts bytes, writes none.
package proto.encoder;

import java.io.OutputStream;

public final class ByteCountingOutputStream extends OutputStream {
    public long count;

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        count += len;
    }
}
