/*
 * A read-only row of the served-orders history. orderId is its only number, and price and age
 * arrive as text like every other shown value, so nothing here formats or parses them.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 历史服务 (a served order) with its patient. Every shown value is a ready string.
 */
public class HistoryServiceData extends UBean {

    /**订单id*/
    private int orderId;
    /**用户头像*/
    private String headIconUrl;
    /**用户名称*/
    private String user;
    /**服务类型*/
    private String type;
    /**价格*/
    private String price;
    /**服务时间*/
    private String time;
    /**就诊人*/
    private String name;
    /**就诊人年龄*/
    private String age;
    /**病情描述*/
    private String descript;

    public int getOrderId() {
        return orderId;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    /**
     * price is a String shown as sent, so any sum over several orders would have to parse it
     * first.
     */
    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getDescript() {
        return descript;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
