// Stand-in for a Crashlytics report model type (obfuscated r2.D_2); compile only.
package r2;

public class D_2 extends q0_2 {
}
