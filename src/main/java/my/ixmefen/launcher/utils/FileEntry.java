package my.ixmefen.launcher.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file of a backend file list:
 * {"files": [{"path": "dir/name.bin", "url": "http://...", "size": 123, "kind": "..."}]}.
 * path is relative to the app's external files folder; kind (optional, "" when absent) names the
 * GPU class the file is for.
 */
public final class FileEntry {
    public String path;
    public String fileName;
    public String url;
    public String kind;
    public long size;

    public static ArrayList<FileEntry> fromJson(JSONObject json) throws JSONException {
        ArrayList<FileEntry> entries = new ArrayList<>();
        JSONArray files = json.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject item = files.getJSONObject(i);
            FileEntry entry = new FileEntry();
            entry.path = item.getString("path");
            entry.fileName = entry.path.substring(entry.path.replace('\\', '/').lastIndexOf('/') + 1);
            entry.url = item.getString("url");
            entry.size = item.getLong("size");
            entry.kind = item.optString("kind", "");
            entries.add(entry);
        }
        return entries;
    }
}
