/*
 * Holds one reward record's amount, state and time, all kept as strings through plain getters and
 * setters; nothing here parses or checks them, so formatting is up to whoever fills or reads the
 * record.
 */
package com.obnelia.yuedashi.model.data;

public class AllRewardsData {

    private String rewardAmount;
    private String rewardState;
    private String rewardTime;

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardState() {
        return rewardState;
    }

    public void setRewardState(String rewardState) {
        this.rewardState = rewardState;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }
}
