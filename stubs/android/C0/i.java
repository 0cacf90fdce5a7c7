// Stand-in for androidx.webkit's JsReplyProxy implementation (obfuscated C0.i); compile only.
package C0;

public class i {
}
