// Stand-in for the Supersonic ad SDK, which no registry serves: only what MainActivity calls (see README).
package com.supersonicads.sdk.agent;

import android.content.Context;
import android.util.Log;

public class SupersonicAdsAdvertiserAgent {
    private static final SupersonicAdsAdvertiserAgent AGENT = new SupersonicAdsAdvertiserAgent();

    public static SupersonicAdsAdvertiserAgent getInstance() {
        return AGENT;
    }

    public void reportAppStarted(Context context) {
        // Only logs; nothing is sent to the ad network.
        Log.d("SupersonicAds", "app started: " + context.getPackageName());
    }
}
