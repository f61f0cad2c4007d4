/*
 * Holds one revisit entry of a served order: its type text, description, time and read flag. All
 * four are read-only after parsing. The time is kept as the server's text and is not parsed into a
 * date.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 一次复诊 of a served order. is_read 1 means the patient has read it.
 */
public class RevisitData extends UBean {

    /**复诊类型*/
    private String type_des;
    /**复诊描述*/
    private String descript;
    /**复诊时间*/
    private String time;
    /**是否已读*/
    private int is_read;

    public String getType_des() {
        return type_des;
    }

    public String getDescript() {
        return descript;
    }

    public String getTime() {
        return time;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
