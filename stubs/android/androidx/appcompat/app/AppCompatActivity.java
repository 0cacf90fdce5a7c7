// Stand-in for androidx.appcompat.app.AppCompatActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity, unlike the real class, which also supplies the AppCompat
 * delegate and support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
