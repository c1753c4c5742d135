// Stand-in for the Supersonic ad SDK, which no registry serves: only what MainActivity calls (see README).
package com.supersonic.mediationsdk.model;

/**
 * Only reward name and amount; no placement id or name.
 */
public class Placement {
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
