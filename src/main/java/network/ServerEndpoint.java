package network;

/**
 * Game server address kept by the launcher: host and port as read from the backend settings.
 */
public final class ServerEndpoint {
    public Object host;
    public Object port;

    public ServerEndpoint(Object host, Object port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Valid when the host is non-empty and the port is a number.
     */
    public boolean isValid() {
        if (host == null || host.toString().trim().isEmpty() || port == null) {
            return false;
        }
        try {
            Integer.parseInt(port.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
