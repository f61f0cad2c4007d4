/*
 * Holds one FAQ category, with its id kept as a String and its title. Both are read-only once
 * parsed, and nothing else is derived from them.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 常见问题的分类 (a tab of the FAQ).
 */
public class QuestionTypeData extends UBean {

    /**分类id*/
    private String type_id;
    /**分类名称*/
    private String title;

    public String getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
