/*
 * A read-only record of an invited user: a total reward as a double, plus the list of
 * RewardsDetail entries behind it. RewardsDetail is Serializable, so it can travel in a Bundle or
 * as an Intent extra.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请的用户 with the rewards earned from them.
 */
public class InviteUserData extends UBean {

    /**头像*/
    private String headIconUrl;
    /**名称*/
    private String name;
    /**奖励总额 (元)*/
    private double personalrewards;
    /**奖励明细*/
    private List<RewardsDetail> rewardSubsidiary;

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * The total is taken as sent; nothing here checks it against the sum of the money values in
     * rewardSubsidiary.
     */
    public double getPersonalrewards() {
        return personalrewards;
    }

    public List<RewardsDetail> getRewardSubsidiary() {
        return rewardSubsidiary;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }

    /**
     * 一条奖励明细.
     */
    public static class RewardsDetail implements Serializable {
        private double money;
        private String time;
        private String rewardDetails;

        /**
         * A double, so display needs formatting; for example, 5.0 becomes "5.00".
         */
        public double getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getRewardDetails() {
            return rewardDetails;
        }
    }
}
