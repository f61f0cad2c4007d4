/*
 * Gathers what a one-to-one NIM chat screen needs about an order: the other party's name and NIM
 * id, the current user's name, NIM id, token and attachment string, plus order id, status,
 * consulting type, message counts and a reject flag. Static factories build it from a NimChatInfo,
 * an OrderDetailData, an OrderDetailNew or a DesktopData. All but the NimChatInfo factory go
 * through getChatToUserInstace, which takes the current user's side from the main activity. Any
 * field a factory doesn't set stays at its Java default (null or 0).
 */
package com.obnelia.yuedashi.model.data;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.NimChatInfo;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class ChatOrderData extends UBean{
    //私聊消息
    SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;

    String myName;
    String nimAttachments;
    String chatUserName;
    String chatToUserNimId;
    String myNimId;
    String myNimToken;

    int consultingType;
    int orderId;
    int orderStatus;
    int remainingNumber;
    int totalNum;
    int reject;

    /**
     * Everything is copied from the three parts of chatInfo (getOrderInfo, getNimInfo,
     * getLimitInfo), so here the current user's identity comes from the chat info rather than the
     * main activity; if any of those parts is null, the first call on it throws
     * NullPointerException.
     */
    public static ChatOrderData getInstanceByNimChatInfo(NimChatInfo chatInfo){
        ChatOrderData obj = new ChatOrderData();
        //数据再整理
        obj.setChatUserName(chatInfo.getOrderInfo().getUname());
        obj.setChatToUserNimId(chatInfo.getNimInfo().getToid());

        obj.setMyName(chatInfo.getNimInfo().getMname());
        obj.setMyNimId(chatInfo.getNimInfo().getMid());
        obj.setMyNimToken(chatInfo.getNimInfo().getMtoken());
        obj.setNimAttachments(chatInfo.getNimInfo().getNimAttachment());

        obj.setOrderId(chatInfo.getOrderInfo().getId());
        obj.setTotalNum(chatInfo.getLimitInfo().getTotalNum());
        obj.setRemainingNumber(chatInfo.getLimitInfo().getRemainNum());
        obj.setConsultingType(chatInfo.getOrderInfo().getConsultType());

        obj.setOrderStatus(chatInfo.getOrderInfo().getStatus());

        obj.setReject(0);//默认未拒绝
        return obj;
    }

    /**
     * Only the other party's name and NIM id, the current user's side and the status are filled;
     * orderId, totalNum, remainingNumber and consultingType stay 0, and reject keeps its default
     * 0.
     */
    public static ChatOrderData getInstanceByOrderDetail(OrderDetailData orderDetailData){
        ChatOrderData obj = getChatToUserInstace(orderDetailData.getUserName(),orderDetailData.getChatToUserId());
        obj.setOrderStatus(orderDetailData.getOrderStatus());
        return obj;
    }

    /**
     * Works like getInstanceByOrderDetail but reads the other party from the nested getUser()
     * object, which has to be non-null or the first call on it throws.
     */
    public static ChatOrderData getInstanceByOrderDetaiNew(OrderDetailNew orderDetailData){
        ChatOrderData obj = getChatToUserInstace(orderDetailData.getUser().getUserName(),orderDetailData.getUser().getNimId());
        obj.setOrderStatus(orderDetailData.getOrderStatus());
        return obj;
    }

    /**
     * The other party comes from the arguments, and the current user's side from
     * ContextManager.getMainActivity().getUserInfo(), called once per field; if the main activity
     * or its user info is null, this throws NullPointerException. No order fields are set here, so
     * callers add them afterwards.
     */
    public static ChatOrderData getChatToUserInstace(String chatName,String chatUserNimId){
        //聊天界面使用的数据，被聊天人的姓名和聊天用的id
        ChatOrderData chatOrderData = new ChatOrderData();
        chatOrderData.setChatUserName(chatName);
        chatOrderData.setChatToUserNimId(chatUserNimId);

        chatOrderData.setMyName(ContextManager.getMainActivity().getUserInfo().getName());
        chatOrderData.setMyNimId(ContextManager.getMainActivity().getUserInfo().getNimId());
        chatOrderData.setMyNimToken(ContextManager.getMainActivity().getUserInfo().getNimToken());
        chatOrderData.setNimAttachments(ContextManager.getMainActivity().getUserInfo().getNetimAttachment());
        return chatOrderData;
    }

    /**
     * Builds on getChatToUserInstace and then copies the order fields; DesktopData's
     * getConsultingId is what feeds consultingType, and getRemainingNum feeds remainingNumber.
     */
    public static ChatOrderData getInstanceByDesktopData(DesktopData desktopData){
        ChatOrderData chatOrderData = getChatToUserInstace(desktopData.getUser(),desktopData.getUserAccId());
        chatOrderData.setOrderId(desktopData.getOrderId());
        chatOrderData.setTotalNum(desktopData.getTotalNum());
        chatOrderData.setRemainingNumber(desktopData.getRemainingNum());
        chatOrderData.setConsultingType(desktopData.getConsultingId());
        chatOrderData.setOrderStatus(desktopData.getOrderStatus());
        chatOrderData.setReject(0);//默认未拒绝
        return chatOrderData;
    }

    public String getNimAttachments() {
        return nimAttachments;
    }

    public void setNimAttachments(String nimAttachments) {
        this.nimAttachments = nimAttachments;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    /**
     * Returns P2P unless setSessionTypeEnum has been called; none of the factories here change it.
     */
    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public void setSessionTypeEnum(SessionTypeEnum sessionTypeEnum) {
        this.sessionTypeEnum = sessionTypeEnum;
    }

    public String getChatToUserNimId() {
        return chatToUserNimId;
    }

    public void setChatToUserNimId(String chatToUserNimId) {
        this.chatToUserNimId = chatToUserNimId;
    }

    public String getMyNimId() {
        return myNimId;
    }

    public void setMyNimId(String myNimId) {
        this.myNimId = myNimId;
    }

    public String getMyNimToken() {
        return myNimToken;
    }

    public void setMyNimToken(String myNimToken) {
        this.myNimToken = myNimToken;
    }

    public int getConsultingType() {
        return consultingType;
    }
    public void setConsultingType(int consultingType) {
        this.consultingType = consultingType;
    }

    public int getOrderId() {
        return orderId;
    }
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getRemainingNumber() {
        return remainingNumber;
    }

    public void setRemainingNumber(int remainingNumber) {
        this.remainingNumber = remainingNumber;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getReject() {
        return reject;
    }

    public void setReject(int reject) {
        this.reject = reject;
    }

    /**
     * Reads nothing from the JSON, so an instance gets its data only from the factories or
     * setters.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
