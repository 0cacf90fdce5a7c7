// Stand-in for emoji2's MetadataRepo and Firebase's session-client connection holder (one merged class); compile only.
package shared;

import android.graphics.Typeface;
import android.os.Messenger;

public class ValueHolder {
    public Object queue;
    public Messenger messenger;
    public Object scope;

    public ValueHolder(Typeface typeface, Object metadata) {
    }
}
