/*
 * Decides whether an installed package's signing certificates are all trusted: it reads the
 * signers from the package manager, hashes each certificate's bytes with SHA-256, writes the
 * digest as lower-case hex and looks it up in TRUSTED_DIGESTS. One unlisted signer, no signers at
 * all, or any exception makes the answer false.
 */
package my.ixmefen.launcher.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Checks that the installed package is signed with one of the trusted certificates.
 */
public final class SignatureChecker {

    /** SHA-256 digests (lower-case hex) of the trusted signing certificates. */
    static final String[] TRUSTED_DIGESTS = {};

    private SignatureChecker() {
    }

    public static boolean isSignatureValid(Context context, String packageName) {
        try {
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (signingInfo == null) {
                    return false;
                }
                // With several signers the current set is checked; with one, the whole rotation
                // history is, so every past certificate in that lineage must be listed as well.
                signatures = signingInfo.hasMultipleSigners()
                        ? signingInfo.getApkContentsSigners()
                        : signingInfo.getSigningCertificateHistory();
            } else {
                signatures = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : signatures) {
                StringBuilder hex = new StringBuilder();
                // digest() also resets the instance, so one MessageDigest serves every signature;
                // each byte becomes two hex digits, e.g. -1 gives "ff", so a match is 64
                // characters long.
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format(Locale.US, "%02x", b));
                }
                boolean trusted = false;
                for (String known : TRUSTED_DIGESTS) {
                    if (known.equals(hex.toString())) {
                        trusted = true;
                        break;
                    }
                }
                if (!trusted) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // A package that cannot be found and a missing algorithm both end here and read as
            // untrusted.
            return false;
        }
    }
}
