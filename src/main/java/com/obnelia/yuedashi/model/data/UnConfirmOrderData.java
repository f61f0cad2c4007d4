/*
 * Wraps the list of unconfirmed orders found under the key list. getInstanceFromJsonStr converts
 * an org.json object through its text, and Gson builds each OrderSubData element from the array.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 未确认的订单列表.
 */
public class UnConfirmOrderData extends UBean {

    /**未确认的订单*/
    private List<OrderSubData> list;

    /**
     * Null when the reply has no list key, so callers need to check before iterating.
     */
    public List<OrderSubData> getList() {
        return list;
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
    public static UnConfirmOrderData getInstanceFromJsonStr(JSONObject dataOfJson) {
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(), UnConfirmOrderData.class);
    }
}
