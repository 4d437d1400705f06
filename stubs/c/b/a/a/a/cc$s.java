// Stand-in for an obfuscated start-up hook of the mobile ads SDK, which is not served here.
package c.b.a.a.a;

public class cc$s {
    public static void ad() {
    }
}
