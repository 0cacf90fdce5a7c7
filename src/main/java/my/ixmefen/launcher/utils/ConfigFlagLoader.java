/*
 * Fetches the settings JSON from LauncherUtils.settingsUrl and, as a Callable, returns one boolean
 * flag read from it.
 */
package my.ixmefen.launcher.utils;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFlagLoader implements Callable<Boolean> {
    @Override
    public final Boolean call() {
        try {
            String body = LauncherUtils.fetchUrl(LauncherUtils.settingsUrl);
            JSONObject json = new JSONObject(body);
            // If the JSON has the first key, the flag is read from a second key, otherwise from a
            // third; getBoolean throws JSONException when that key is absent or not boolean.
            String key = json.has(strings.StringDecryptor.decrypt(-100394014484596L)) ? strings.StringDecryptor.decrypt(-100471323895924L) : strings.StringDecryptor.decrypt(-100548633307252L);
            return Boolean.valueOf(json.getBoolean(key));
        } catch (IOException | JSONException e) {
            System.out.println(strings.StringDecryptor.decrypt(-100595877947508L) + e.getMessage());
            // Network and parse failures both yield false, so a caller cannot tell an error from a
            // false flag.
            return false;
        }
    }
}
