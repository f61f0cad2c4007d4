/*
 * One good-at tag, with an id that goes into the saved profile string and a name for display.
 * select is local UI state and stays false after deserialization until the picker sets it.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 擅长标签. select is only the picker's mark and is not sent by the server.
 */
public class GoodAtData extends UBean {

    /**标签id*/
    private int id;
    /**标签名*/
    private String tag;
    /**是否选中*/
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * This is the only mutable field, so a picker can toggle tags in place on the shared objects.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
