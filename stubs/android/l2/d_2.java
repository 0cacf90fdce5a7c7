// Stand-in for Crashlytics' native session file provider (obfuscated l2.d_2); compile only.
package l2;

import java.io.File;

public interface d_2 {
    r2.q0_2 b();

    File e();

    File f();

    File m();

    File n();

    File s();

    File v();
}
