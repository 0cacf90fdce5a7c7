// Stand-in for androidx.core's FontsContractCompat.FontInfo; compile only.
package fontcontract;

import android.net.Uri;

public class FontResult {
    public int resultCode;
    public Uri uri;
}
