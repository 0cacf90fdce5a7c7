// Stand-in for Firebase Analytics' consent source enum (obfuscated w1.h); compile only.
package w1;

public enum h {
    UNSET('0'),
    API('1'),
    MANIFEST('2'),
    TCF('3'),
    INITIALIZATION('4');

    public final char a;

    h(char a) {
        this.a = a;
    }
}
