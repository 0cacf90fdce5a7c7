// Stand-in for the HTTP client's Response (obfuscated H3.w_2): field g is the response body.
package H3;

import java.io.IOException;

public final class w_2 {
    public final Body g;

    public w_2(String body) {
        this.g = new Body(body);
    }

    /** The response body; {@code j()} returns it whole as text. */
    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String j() throws IOException {
            return text;
        }
    }
}
