/*
 * Holds one choice in the free-revisit count list: an id, a count, a description and a selection
 * flag. The id stays as parsed, while count, descript and the flag can be changed in place.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 免费复诊条数的一个选项. Id 0 is the custom count. is_selected is only the list's mark.
 */
public class RevisitCountData extends UBean {

    /**选项id*/
    private int id;
    /**条数*/
    private int count;
    /**说明*/
    private String descript;
    /**是否选中*/
    private boolean is_selected;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    /**
     * Writable so that an option, such as the custom one with id 0, can take a count set after
     * parsing.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
