// Stand-in for androidx.activity.result.ActivityResultCallback (obfuscated d.b_2); compile only.
package d;

public interface b_2<O> {
    void l(O result);
}
