/*
 * Holds one province of the city picker: its id, its name and its list of cities. The class adds
 * no logic. getcList returns null when the reply has no cList key, because Gson leaves a missing
 * field at its default.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 省份 of the city picker (asset city.data and the city list reply), with its cities.
 * Keys p, pId and cList.
 */
public class ProvinceData extends UBean {

    /**省份id*/
    private int pId;
    /**省份名称*/
    private String p;
    /**下属城市*/
    private List<CityData> cList;

    public int getpId() {
        return pId;
    }

    public String getP() {
        return p;
    }

    public List<CityData> getcList() {
        return cList;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
