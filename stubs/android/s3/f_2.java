// Stand-in for kotlinx.coroutines' CancellableContinuation (obfuscated s3.f_2); compile only.
package s3;

public class f_2 {

    public void q(Object cause) {
    }

    public void i(Object result) {
    }
}
