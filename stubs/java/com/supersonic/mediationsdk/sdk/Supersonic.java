// Stand-in for the Supersonic ad SDK, which no registry serves: only what MainActivity calls (see README).
// No ad is shown: the offerwall opens and closes at once. The ad network's credit total per user starts at 0 and
// only completeOffer, called by a test or a run as the network would once the user completes an offer, raises it.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Supersonic {
    private final Map<String, Integer> totalCredits = new HashMap<>();
    private final Map<String, Integer> reportedCredits = new HashMap<>();
    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;
    private String userId;

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        this.userId = userId;
        // Succeeds at once on the caller's thread whatever the key, where the SDK initialises over
        // the network and calls back later.
        offerwallListener.onOfferwallInitSuccess();
    }

    public boolean isOfferwallAvailable() {
        return userId != null;
    }

    public void showOfferwall() {
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }

    public synchronized void completeOffer(String userId, int credits) {
        totalCredits.put(userId, totalCredits.getOrDefault(userId, 0) + credits);
    }

    public void getOfferwallCredits() {
        int total, credits;
        synchronized (this) {
            total = totalCredits.getOrDefault(userId, 0);
            credits = total - reportedCredits.getOrDefault(userId, 0);
            reportedCredits.put(userId, total);
        }
        offerwallListener.onOfferwallAdCredited(credits, total, true);
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        rewardedVideoListener.onRewardedVideoInitSuccess();
        // Videos are reported unavailable straight away and never become available, so none can be
        // shown.
        rewardedVideoListener.onVideoAvailabilityChanged(false);
    }
}
