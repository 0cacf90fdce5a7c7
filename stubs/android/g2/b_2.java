// Stand-in for Firebase Analytics' OnEventListener (obfuscated g2.b_2); compile only.
package g2;

public interface b_2 {
}
