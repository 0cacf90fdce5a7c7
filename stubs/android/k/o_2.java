// Stand-in for androidx.appcompat's MenuItemImpl (obfuscated k.o_2); compile only.
package k;

public class o_2 {
}
