// Stand-in for kotlin.Pair (obfuscated X2.f_2).
package X2;

public class f_2 {
    public final Object a;
    public final Object b;

    public f_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }
}
