// Stand-in for a discarding OutputStream (commons-io style NullOutputStream): writes nothing.
package io;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
