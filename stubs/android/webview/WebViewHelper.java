// Stand-in for emoji2's MetadataListReader.read; compile only.
package webview;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class WebViewHelper {
    public static Object readMetadata(ByteBuffer buffer) throws IOException {
        return null;
    }
}
