// Stand-in for the launcher's backend: an HTTP server on 127.0.0.1 (free port) over a folder of JSON, text and files.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.ixmefen.launcher.utils.LauncherUtils;

/**
 * Serves GET /path from the data folder. In .json and .txt files, ${base} becomes this server's
 * address, ${size:path} the byte size of a data file, and ${name} any value set with {@link #set}.
 * Other files are served as bytes, from an offset when asked with "Range: bytes=N-". A path given
 * to {@link #put} is answered with that text instead (null: 404). With the value chunkDelayMs set,
 * files under files/ are sent in two halves that far apart, so a download reports progress.
 */
public final class LauncherBackend implements AutoCloseable {
    /** The sample data kept beside this class. */
    public static final File SAMPLE_DATA = new File("stubs/servers/data");
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(size:)?([^}]+)}");

    public final String base;
    private final File dataDir;
    private final HttpServer server;
    private final Map<String, String> variables = new ConcurrentHashMap<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private static final String GONE = "\u0000";

    public LauncherBackend(File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "launcher-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        variables.put("base", base);
        variables.put("gamePort", "7777");
    }

    public static LauncherBackend startSample() throws IOException {
        return new LauncherBackend(SAMPLE_DATA);
    }

    public String url(String path) {
        return base + "/" + path;
    }

    /** Points the launcher's backend addresses at this server. */
    public LauncherBackend pointLauncher() {
        LauncherUtils.settingsUrl = url("settings.json");
        LauncherUtils.baseUrl = url("");
        LauncherUtils.hostsUrl = url("hosts.txt");
        LauncherUtils.sourceUrl = url("source.txt");
        LauncherUtils.fallbackUrl = url("");
        return this;
    }

    public void set(String name, String value) {
        variables.put(name, value);
    }

    /** Answers path with text (templated like the data files); null makes path answer 404. */
    public void put(String path, String text) {
        overrides.put(path, text == null ? GONE : text);
    }

    /** The text a data file would be served as. */
    public String text(String path) throws IOException {
        String override = overrides.get(path);
        if (override != null) {
            return override == GONE ? null : fill(override);
        }
        File file = file(path);
        return file == null ? null : fill(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private File file(String path) throws IOException {
        File file = new File(dataDir, path).getCanonicalFile();
        return file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator) ? file : null;
    }

    private String fill(String text) throws IOException {
        Matcher matcher = VARIABLE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            String value;
            if (matcher.group(1) != null) {
                File file = file(matcher.group(2));
                value = file == null ? "0" : Long.toString(file.length());
            } else {
                value = variables.getOrDefault(matcher.group(2), matcher.group());
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body;
            int status = 200;
            if (overrides.containsKey(path) || path.endsWith(".json") || path.endsWith(".txt")) {
                String text = text(path);
                body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            } else {
                File file = file(path);
                body = file == null ? null : Files.readAllBytes(file.toPath());
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (body != null && range != null && range.matches("bytes=\\d+-")) {
                    int from = (int) Math.min(body.length, Long.parseLong(range.substring(6, range.length() - 1)));
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, from, body.length);
                    status = 206;
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                String delay = variables.get("chunkDelayMs");
                int half = delay != null && path.startsWith("files/") ? body.length / 2 : 0;
                out.write(body, 0, half);
                if (half > 0) {
                    out.flush();
                    Thread.sleep(Long.parseLong(delay));
                }
                out.write(body, half, body.length - half);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
