/*
 * Models a wallet page: month balance, remaining sum, paging counters and a list of trade records.
 * getInstanceFromJsonStr fills all of these in one step by turning the JSONObject back into text
 * and letting Gson map its keys onto the fields by name.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class WalletData {

    private double monthBalance;
    private double remainingSum;
    private List<TradeRecord> list;
    private int totalPage;
    private int page;

    public double getMonthBalance() {
        return monthBalance;
    }

    public void setMonthBalance(double monthBalance) {
        this.monthBalance = monthBalance;
    }

    public double getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(double remainingSum) {
        this.remainingSum = remainingSum;
    }

    public List<TradeRecord> getList() {
        return list;
    }

    public void setList(List<TradeRecord> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Each record keeps its amount as a String, unlike the double balances of the outer class, so
     * callers must parse money before doing arithmetic on it.
     */
    public class TradeRecord {

        private String infoTitle;
        private String scheduleDate;
        private String comeForm;
        private String money;

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public void setScheduleDate(String scheduleDate) {
            this.scheduleDate = scheduleDate;
        }

        public String getComeForm() {
            return comeForm;
        }

        public void setComeForm(String comeForm) {
            this.comeForm = comeForm;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * JSON转实体
     */
    public static WalletData getInstanceFromJsonStr(JSONObject dataOfJson){
        // Gson matches JSON keys to field names exactly, so renaming a field breaks the mapping; a
        // missing key leaves 0 for the numbers and null for the list or strings.
        Gson gson=new Gson();
        return gson.fromJson(dataOfJson.toString(),WalletData.class);
    }
}
