// Stand-in for PRDownloader's DownloadModel (obfuscated I0.c_2): one row of the prdownloader table.
package I0;

public class c_2 {
    /** id */
    public int a;
    /** url, etag, dir_path, file_name */
    public String b, c, d, e;
    /** total_bytes, downloaded_bytes, last_modified_at */
    public long f, g, h;
}
