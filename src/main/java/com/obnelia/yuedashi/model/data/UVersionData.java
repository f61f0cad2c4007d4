/*
 * Holds the newest app version as reported: its number, notes, forced-update flag and
 * install-package url. getInstanceFromJsonStr builds this bean from an org.json object by printing
 * the object to text and parsing that text with Gson.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 最新版本 of the app. mustupdate 1 means this version must be installed before anything else.
 */
public class UVersionData extends UBean {

    /**版本号*/
    private String version;
    /**更新说明*/
    private String content;
    /**是否强制更新*/
    private int mustupdate;
    /**安装包下载地址*/
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public int getMustupdate() {
        return mustupdate;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }

    /**
     * Parsed with Gson from the object's text. It throws on null, ignores unknown keys and leaves
     * missing ones at their defaults.
     */
    public static UVersionData getInstanceFromJsonStr(JSONObject dataOfJson) {
        // A new Gson is made on each call, so no parser state is shared between calls. Field names
        // must match the reply's keys exactly, or those fields stay at their defaults.
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(), UVersionData.class);
    }
}
