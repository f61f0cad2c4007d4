/*
 * One 职称 choice, with an id to send and a name to show, filled by deserialization and read-only
 * afterwards.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 职称 of a department and job type.
 */
public class JobData extends UBean {

    /**职称id*/
    private int id;
    /**职称名称*/
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
