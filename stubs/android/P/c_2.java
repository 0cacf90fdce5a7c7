// Stand-in for androidx.core.view.ContentInfoCompat.Builder (obfuscated P.c_2); compile only.
package P;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    f_2 build();

    void o(Bundle extras);

    void p(Uri linkUri);

    void w(int flags);
}
