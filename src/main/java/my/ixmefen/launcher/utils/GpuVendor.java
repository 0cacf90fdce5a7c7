package my.ixmefen.launcher.utils;

/**
 * GPU class read from the GL extensions at splash start; the update queue skips the files of
 * the other classes. DEFAULT is the third class under the name the splash classifier writes.
 */
public enum GpuVendor {
    PRIMARY,
    SECONDARY,
    TERTIARY;

    public static final GpuVendor DEFAULT = TERTIARY;
}
