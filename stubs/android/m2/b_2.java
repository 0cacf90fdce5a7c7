// Stand-in for Crashlytics' analytics event receiver (obfuscated m2.b_2); compile only.
package m2;

import android.os.Bundle;

public interface b_2 {
    void onEvent(String name, Bundle params);
}
