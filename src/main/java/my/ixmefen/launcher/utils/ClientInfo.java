package my.ixmefen.launcher.utils;

public final class ClientInfo {
    public String title = strings.StringDecryptor.decrypt(-86061708617844L);
    public String message = strings.StringDecryptor.decrypt(-86108953258100L);
    public String buttonText = strings.StringDecryptor.decrypt(-86151902931060L);
    public String url;
    public String email;
    public String version;
    public String footer;

    /**
     * The arguments overwrite every default set above, so null arguments stay null. Only footer
     * falls back to a fixed string.
     */
    public ClientInfo(String title, String message, String buttonText, String url, String email, String version, String footer) {
        strings.StringDecryptor.decrypt(-86173377767540L);
        this.url = strings.StringDecryptor.decrypt(-86181967702132L);
        this.email = strings.StringDecryptor.decrypt(-86233507309684L);
        this.version = strings.StringDecryptor.decrypt(-86242097244276L);
        strings.StringDecryptor.decrypt(-86250687178868L);
        this.footer = strings.StringDecryptor.decrypt(-86285046917236L);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.url = url;
        this.email = email;
        this.version = version;
        this.footer = footer != null ? footer : strings.StringDecryptor.decrypt(-86289341884532L);
    }
}
