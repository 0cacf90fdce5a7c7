// Stand-in for androidx.webkit's peer-creating callable (obfuscated C0.h); compile only.
package C0;

import java.util.concurrent.Callable;

public final class h implements Callable<Object> {

    public h(int kind, Object target) {
    }

    @Override
    public Object call() {
        return null;
    }
}
