// Stand-in for a small androidx holder with one Object field (obfuscated P2.c_2); compile only.
package P2;

public class c_2 {
    public Object a;
}
