/*
 * Reduces one expert service to its open state. Only status is mapped, so Gson drops every other
 * key of the reply while parsing.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 专家的一项服务 and whether it is open (status 1).
 */
public class ServiceData extends UBean {

    /**开通状态*/
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
