// Stand-in for Crashlytics' native session files (obfuscated z2.d_2); compile only.
package z2;

import java.io.File;

public class d_2 {
    public q1.e_2 a;
    public File b, c, d, e, f;
}
