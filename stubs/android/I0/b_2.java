// Stand-in for PRDownloader's DbHelper interface (obfuscated I0.b_2): the download-resume store.
package I0;

import java.util.List;

public interface b_2 {
    c_2 r(int id);

    void q(c_2 model);

    void h(int id, long downloadedBytes, long lastModifiedAt);

    void remove(int id);

    /** Rows not modified for 30 days. */
    List k();
}
