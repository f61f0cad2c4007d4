/*
 * A read-only node of the city picker's two-level tree: one city with its 区县 list as AreaData.
 * Nothing in the class assigns the fields.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 城市 of the city picker, with its areas. Keys c, cId and aList as in the city data.
 */
public class CityData extends UBean {

    /**城市id*/
    private int cId;
    /**城市名称*/
    private String c;
    /**下属区县*/
    private List<AreaData> aList;

    public int getcId() {
        return cId;
    }

    public String getC() {
        return c;
    }

    /**
     * Returned without copying, so changes a caller makes to the list affect this city.
     */
    public List<AreaData> getaList() {
        return aList;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
