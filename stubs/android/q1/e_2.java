// Stand-in for a merged library holder (obfuscated q1.e_2: a file pair and the app-set-id client); compile only.
package q1;

import com.google.android.gms.tasks.Task;

public class e_2 {
    public Object a;
    public Object b;

    public Task getAppSetIdInfo() {
        return null;
    }
}
