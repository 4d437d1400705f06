// Stand-in for the mobile ads SDK's rewarded video, which is not served here.
// An ad loads a moment after it is asked for, on the main thread, and showing it grants a fixed reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int REWARD_AMOUNT = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loaded = this::onLoaded;
    private RewardedVideoAdListener listener;
    private boolean ready;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(loaded);
    }

    private void onLoaded() {
        ready = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem("credits", REWARD_AMOUNT));
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        handler.removeCallbacks(loaded);
        ready = false;
    }
}
