// Stand-in for androidx.appcompat.app.AppCompatActivity (obfuscated g.j_2).
package g;

import androidx.fragment.app.FragmentActivity;

public class j_2 extends FragmentActivity {
}
