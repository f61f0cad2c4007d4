/*
 * Holds one withdrawal record: its id, the amount as text, a type code and the save time. The
 * amount and time stay strings, so any arithmetic or date handling on them is left to the caller.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 一条提现记录. saveTime is "yyyy/MM/dd HH:mm:ss".
 */
public class WithdrawData extends UBean {

    /**记录id*/
    private int recordId;
    /**金额*/
    private String amount;
    /**类型*/
    private int type;
    /**时间*/
    private String saveTime;

    public int getRecordId() {
        return recordId;
    }

    public String getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public String getSaveTime() {
        return saveTime;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
