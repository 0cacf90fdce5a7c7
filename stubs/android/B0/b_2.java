// Stand-in for androidx.webkit.WebMessageCompat (obfuscated B0.b_2); compile only.
package B0;

public class b_2 {

    public b_2(String data) {
    }

    public b_2(byte[] data) {
    }
}
