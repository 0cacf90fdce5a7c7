// Stand-in for a Crashlytics settings-continuation holder (obfuscated o2.m_2); compile only.
package o2;

public class m_2 {
    public o_2 e;
}
