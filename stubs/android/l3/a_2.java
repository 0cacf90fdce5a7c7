// Stand-in for Kotlin's PlatformRandom base (obfuscated l3.a_2); compile only.
package l3;

import java.util.Random;

public abstract class a_2 {
    public abstract Random a();
}
