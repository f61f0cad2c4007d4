/*
 * A read-only record of an invited peer for the invitation list. invitState moves through
 * registration, login and certification, and rewardAmount is already text for display.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 邀请的同行. invitState: 1 成功注册, 2 成功登录, 3 成功认证.
 */
public class InvitePeerData extends UBean {

    /**同行的用户id*/
    private int userid;
    /**头像*/
    private String headIconUrl;
    /**名称*/
    private String name;
    /**奖励金额*/
    private String rewardAmount;
    /**邀请状态*/
    private int invitState;

    public int getUserid() {
        return userid;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getName() {
        return name;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    /**
     * Any value outside 1 to 3, including 0 when the key is missing, has no meaning given here.
     */
    public int getInvitState() {
        return invitState;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
