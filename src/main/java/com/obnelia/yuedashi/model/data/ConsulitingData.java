/*
 * Holds a consulting service's settings parsed from a JSON object: open and agreement flags, two
 * price strings, a description, an agreement link, remaining time, min and max counts, a
 * price-suggested flag, a list of TimeData entries and a reminder string. The only constructor
 * passes the JSONObject to UBean, and initJSON copies each known key into its field through the
 * setters. Each key is read in its own try block. A missing or badly typed key therefore leaves
 * just that field at its previous value while the other keys still load.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsulitingData extends UBean {
    private int isOpenService;
    private int isAgreeService;
    private String servicePrice;
    private String price;
    private String serviceDescription;
    private String serviceAgreementLink;
    private int remainTime;
    private int minNum;
    private int maxNum;
    private int isPriceSuggested;
    /**
     * Stays null when the JSON has no timeData key, so readers can get null rather than an empty
     * list; an empty JSON array does give an empty list.
     */
    private UList<TimeData> timeData;
    private String remindStr;


    public String getRemindStr() {
        return remindStr;
    }

    public void setRemindStr(String remindStr) {
        this.remindStr = remindStr;
    }

    public UList<TimeData> getTimeData() {
        return timeData;
    }

    public void setTimeData(UList<TimeData> timeData) {
        this.timeData = timeData;
    }

    public int getIsOpenService() {
        return isOpenService;
    }

    public void setIsOpenService(int isOpenService) {
        this.isOpenService = isOpenService;
    }

    public int getIsAgreeService() {
        return isAgreeService;
    }

    public void setIsAgreeService(int isAgreeService) {
        this.isAgreeService = isAgreeService;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceAgreementLink() {
        return serviceAgreementLink;
    }

    public void setServiceAgreementLink(String serviceAgreementLink) {
        this.serviceAgreementLink = serviceAgreementLink;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getIsPriceSuggested() {
        return isPriceSuggested;
    }

    public void setIsPriceSuggested(int isPriceSuggested) {
        this.isPriceSuggested = isPriceSuggested;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    protected void initJSON(JSONObject data) {
        // org.json's has() is also true when the key maps to JSON null; getInt then throws, the
        // trace is printed and the field keeps its previous value. A numeric string such as "1" is
        // accepted by getInt.
        if(data.has("isOpenService")){
            try{
                setIsOpenService(data.getInt("isOpenService"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("isAgreeService")){
            try{
                setIsAgreeService(data.getInt("isAgreeService"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Both prices are kept as strings; nothing in this class parses them into numbers.
        if(data.has("servicePrice")){
            try{
                setServicePrice(data.getString("servicePrice"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("price")){
            try{
                setPrice(data.getString("price"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("serviceDescription")){
            try{
                setServiceDescription(data.getString("serviceDescription"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("serviceAgreementLink")){
            try{
                setServiceAgreementLink(data.getString("serviceAgreementLink"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("minNum")){
            try{
                setMinNum(data.getInt("minNum"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("maxNum")){
            try{
                setMaxNum(data.getInt("maxNum"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("isPriceSuggested")){
            try{
                setIsPriceSuggested(data.getInt("isPriceSuggested"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(data.has("remainTime")){
            try{
                setRemainTime(data.getInt("remainTime"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The field is replaced with a fresh UList before the loop. If element i then fails to
        // parse, setTimeData is skipped, but the field already holds elements 0 to i-1; for
        // example three good entries followed by a bad fourth leave a three-item list. If
        // getJSONArray itself throws, the old list is kept.
        if(data.has("timeData")){
            try{
                JSONArray timeJson = data.getJSONArray("timeData");
                int len = timeJson.length();
                timeData = new UList<>();
                for(int i = 0; i < len; i++){
                    // Each array element must be a JSON object, and the whole object is handed to
                    // the TimeData constructor.
                    TimeData item = new TimeData(timeJson.getJSONObject(i));
                    timeData.add(item);
                }
                setTimeData(timeData);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if(data.has("remindStr")){
            try{
                setRemindStr(data.getString("remindStr"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the only constructor, so there is no no-argument form and every instance starts from
     * a JSONObject.
     */
    public ConsulitingData(JSONObject data) {
        super(data);
    }
}
