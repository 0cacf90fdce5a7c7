// Stand-in for Firebase Analytics' consent type enum (obfuscated w1.E0); compile only.
package w1;

public enum E0 {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
