// Stand-in for androidx.lifecycle's Lifecycle.Event (obfuscated m_2); compile only.
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE,
    ON_STOP
}
