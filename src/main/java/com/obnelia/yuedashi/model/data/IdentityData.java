/*
 * Holds a job identity made of two int codes, jobType and jobTypeId, plus jobTitle and jobHead
 * strings, with plain accessors; initJSON reads nothing from its argument.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class IdentityData extends UBean {

    private int jobType;

    private int jobTypeId;


    private String jobTitle;

    public int getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobHead() {
        return jobHead;
    }

    public void setJobHead(String jobHead) {
        this.jobHead = jobHead;
    }

    /**
     * Declared after its accessors, which has no effect on access or on reflective mapping by
     * name.
     */
    private String jobHead;

    @Override
    protected void initJSON(JSONObject data) {

    }
}
