// Stand-in for emoji2's font provider helper; compile only.
package fontprovider;

public class FontRequestHelper {
}
