// Stand-in for a Crashlytics report model type (obfuscated r2.q0_2); compile only.
package r2;

public abstract class q0_2 {
}
