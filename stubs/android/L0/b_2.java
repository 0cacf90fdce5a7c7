// Stand-in for the app-set-id client holder (obfuscated L0.b_2); compile only.
package L0;

public class b_2 {
    public Object c;
}
