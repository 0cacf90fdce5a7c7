/*
 * Holds the seven public string fields of one server entry: title, host, port, url, email, status
 * and footer. Each field starts from a value given by StringDecryptor.decrypt, and the constructor
 * then overwrites all seven with its arguments.
 */
package my.ixmefen.launcher.utils;

public final class ClientInfo {
    public String title = strings.StringDecryptor.decrypt(-86061708617844L);
    public String host = strings.StringDecryptor.decrypt(-86108953258100L);
    public String port = strings.StringDecryptor.decrypt(-86151902931060L);
    public String url;
    public String email;
    public String status;
    public String footer;

    public ClientInfo(String title, String host, String port, String url, String email, String status, String footer) {
        strings.StringDecryptor.decrypt(-86173377767540L);
        this.url = strings.StringDecryptor.decrypt(-86181967702132L);
        this.email = strings.StringDecryptor.decrypt(-86233507309684L);
        this.status = strings.StringDecryptor.decrypt(-86242097244276L);
        strings.StringDecryptor.decrypt(-86250687178868L);
        this.footer = strings.StringDecryptor.decrypt(-86285046917236L);
        this.title = title;
        this.host = host;
        this.port = port;
        this.url = url;
        this.email = email;
        this.status = status;
        // Only footer falls back to a fixed string when its argument is null; every other field
        // takes its argument as given, null included.
        this.footer = footer != null ? footer : strings.StringDecryptor.decrypt(-86289341884532L);
    }
}
