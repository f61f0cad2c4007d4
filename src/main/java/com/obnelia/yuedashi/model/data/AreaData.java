/*
 * Holds one 区县 entry of a city, a numeric id and a display name, and gives callers only getters.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 区县 (an area of a city in the city picker). Keys a and aId as in the city data.
 */
public class AreaData extends UBean {

    /**区县id*/
    private int aId;
    /**区县名称*/
    private String a;

    public int getaId() {
        return aId;
    }

    public String getA() {
        return a;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
