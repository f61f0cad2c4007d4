/*
 * A read-only record of one user review, plus a nested Reply that is the only part with setters.
 * starLevelGrade must be parsed before any numeric use, for example Float.parseFloat on "4.5". tag
 * is a plain array that callers receive without a copy.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户评价. starLevelGrade is a string holding a number ("4.5"); subDataList holds the expert's
 * reply, whose content is null while there is none.
 */
public class EvaluationData extends UBean {

    /**评价id*/
    private int commentId;
    /**评价人*/
    private String realName;
    /**评价人头像*/
    private String headIcon;
    /**评价时间*/
    private String saveTime;
    /**星级*/
    private String starLevelGrade;
    /**评价内容*/
    private String content;
    /**评价标签*/
    private String[] tag;
    /**专家的回复*/
    private Reply subDataList;

    public int getCommentId() {
        return commentId;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public String getStarLevelGrade() {
        return starLevelGrade;
    }

    public String getContent() {
        return content;
    }

    public String[] getTag() {
        return tag;
    }

    /**
     * Holds a single Reply object; a null replyContent inside it is the case where the expert has
     * not replied.
     */
    public Reply getSubDataList() {
        return subDataList;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }

    /**
     * 专家的回复. The screen writes a sent reply in here itself.
     */
    public static class Reply implements Serializable {
        /**
         * Being Serializable lets the reply be written by Java serialization, for example as an
         * Intent extra.
         */
        private String replyContent;
        private String replyTime;

        public String getReplyContent() {
            return replyContent;
        }

        /**
         * Writing here changes the object the list holds, so the shown review updates in place.
         */
        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }
    }
}
