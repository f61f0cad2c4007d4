/*
 * Holds one FAQ entry: its id, title and content page, the user's own vote, and the two vote
 * tallies. The vote and both counts have setters so they can be changed in place. The id, title
 * and url stay as parsed.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 常见问题. digg_status: 0 未评, 1 已解决, 2 未解决.
 */
public class QuestionData extends UBean {

    /**问题id*/
    private int id;
    /**标题*/
    private String title;
    /**内容页地址*/
    private String url;
    /**我的评价*/
    private int digg_status;
    /**已解决人数*/
    private int useful;
    /**未解决人数*/
    private int unuseful;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getDigg_status() {
        return digg_status;
    }

    /**
     * Takes the 0/1/2 codes from the class comment. Setting the vote does not change useful or
     * unuseful, so a caller that records a vote must adjust the matching count itself.
     */
    public void setDigg_status(int digg_status) {
        this.digg_status = digg_status;
    }

    public int getUseful() {
        return useful;
    }

    public void setUseful(int useful) {
        this.useful = useful;
    }

    public int getUnuseful() {
        return unuseful;
    }

    public void setUnuseful(int unuseful) {
        this.unuseful = unuseful;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
