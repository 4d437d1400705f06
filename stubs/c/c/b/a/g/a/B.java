// Stand-in for the obfuscated entry point of the mobile ads SDK, which is not served here.
package c.c.b.a.g.a;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class B {
    private static final B instance = new B();

    public static B a() {
        return instance;
    }

    /** Initialises the ads SDK for an app id; the stand-in has nothing to set up. */
    public void a(Context context, String appId, Object settings, Object listener) {
    }

    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
