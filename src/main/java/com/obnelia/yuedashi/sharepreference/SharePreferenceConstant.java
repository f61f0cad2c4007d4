/*
 * Key strings for locally stored preferences: first-time flags for masks and withdrawal, an
 * order-push switch and the bound bank account details. For the wallet mask and the bank name, the
 * stored text differs from the constant name. A constant can therefore be renamed freely, but
 * changing its string loses values already saved.
 */
package com.obnelia.yuedashi.sharepreference;

public class SharePreferenceConstant {

    public static final String SP_SHOW_SERVICE_INFO = "SP_SHOW_SERVICE_INFO";

    public static final String SP_FIRST_WITHDRAW = "SP_FIRST_WITHDRAW";

    /**
     * 是否是第一次显示钱包页面蒙版
     */
    public static final String SP_SHOW_MASK_WALLET = "SP_FIRST_SHOW_MASK_WALLET";

    /**
     * 是否是第一次显示咨询列表（新手指导—其中第一步）的蒙版
     */
    public static final String SP_SHOW_MASK_CONSULT = "SP_SHOW_MASK_CONSULT";

    /**
     * 是否推送未回复的定单
     */
    public static final String SP_IS_PUSH_NOT_SURED_ORDER = "SP_IS_PUSH_NOT_SURED_ORDER";
    /**
     * 当前用户绑定的银行卡账户
     */
    public static final String SP_BANK_ACCOUNT = "SP_BANK_ACCOUNT";
    /**
     * 当前用户绑定的银行账户开户名
     */
    public static final String SP_BANK_USERNAME = "SP_BANK_USERNAME";
    /**
     * 当前用户绑定的银行账户开户银行
     */
    public static final String SP_BANK_NAME = "SP_USER_BANK_NAME";
}
