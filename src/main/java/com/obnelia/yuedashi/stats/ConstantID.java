/*
 * Declares named string values for the stats package: one public static String field per screen or
 * action. The fields are grouped by screen: login and registration, home, withdrawal, account,
 * schedule, orders, order detail, workplace, messages, more, certification, invitations, settings,
 * about, feedback, service types and workbench. The class has no methods, so callers read the
 * fields directly. The string value, not the field name, is what any caller receives. Values
 * mostly follow a Screen_Action pattern, but the case and spelling of prefixes vary between
 * groups, so any comparison must use the exact text.
 */
package com.obnelia.yuedashi.stats;

/**
 * Holds only static fields. With no constructor written, Java supplies a public no-argument one,
 * but no instance is needed to read any field.
 */
public class ConstantID {
    // 登录注册
    public static String OTHRER_OPENAPP = "Other_OpenApp";
    /**
     * Field names in this group begin with OTHRER while every value begins with Other_, so
     * anything that filters recorded text must use the value spelling.
     */
    public static String OTHRER_REGISTER = "Other_Register";
    public static String OTHRER_REGISTERSENDMSG = "Other_RegisterSendMSg";
    public static String OTHRER_NEXTSTEP = "Other_NextStep";

    /**
     * This value mixes a lower-case word into the CamelCase pattern as Other_Service_type, and
     * Java string equality is case sensitive, so Other_Service_Type would not match it.
     */
    public static String OTHRER_SERVICE_TYPE = "Other_Service_type";

    public static String OTHRER_SERVICEEXPLANATION = "Other_ServiceExplanation";
    public static String OTHRER_SUBMITIDENTIFICATION = "Other_SubmitIdentification";
    public static String OTHRER_LOGIN = "Other_Login";
    /**
     * The field name says FORGER but the value reads Other_ForgetPassword; the next two fields
     * share the same split between name and value.
     */
    public static String OTHRER_FORGERPASSWORD = "Other_ForgetPassword";
    public static String OTHRER_FORGERPASSWORDSENDMSG = "Other_ForgetPasswordSendMSg";
    public static String OTHRER_FORGERPASSWORDLOGIN = "Other_ForgetPasswordLogin";
    // 首页
    public static String HOME_CARD_SHARE = "Home_Card_Share";
    /**
     * Each of the four share channels below has its own value, so shares can be told apart per
     * channel, separately from Home_Card_Share above.
     */
    public static String HOME_SHAREWECHAT = "Home_ShareWechat";
    public static String HOME_SHAREQQ = "Home_ShareQQ";
    public static String HOME_SHAREWEIBO = "Home_ShareWeibo";
    public static String HOME_SHAREMOMENT = "Home_ShareMoment";
    public static String HOME_GOODCOMMENT = "Home_GoodComment";
    /**
     * The suffix is lower case, so the stored text is Home_myfans, not Home_MyFans; the next field
     * follows the same style.
     */
    public static String HOME_MYFANS = "Home_myfans";
    public static String HOME_USERSWANTED = "Home_userswanted";
    public static String HOME_MYPLAN = "Home_MyPlan";
    public static String HOME_MYORDER = "Home_MyOrder";

    /**
     * Field names end in L1 to L3 but the values end in plain 1 to 3; for example, HOME_BANNERL2
     * holds Home_Banner2.
     */
    public static String HOME_BANNERL1 = "Home_Banner1";
    public static String HOME_BANNERL2 = "Home_Banner2";
    public static String HOME_BANNERL3 = "Home_Banner3";
    public static String HOME_FEEDBACK = "Home_Feedback";

    public static String HOME_F2F_CONSULTATION = "Home_F2F_Consultation";
    public static String HOME_IM_CONSULTATION = "Home_IM_Consultation";
    public static String HOME_CALLING_CONSULTATION = "Home_Calling_Consultation";
    /**
     * Unlike its neighbours, this value starts with Team_, so a filter on the Home_ prefix leaves
     * it out.
     */
    public static String TEAM_CALLING_CONSULTATION = "Team_Calling_Consultation";

    public static String HOME_MESSAGES = "Home_Messages";
    public static String HOME_MYMONEY = "Home_MyMoney";

    // 提现
    public static String EXTRACT_CASHCANCEL = "Extract_CashCancel";
    public static String EXTRACT_CASHYES = "Extract_CashYes";
    public static String EXTRACT_WITHDRAWAL_INSTRUCTIONS = "Extract_Withdrawal_instructions";
    // 我的账户
    public static String ACCOUNT_DATESDATAILS = "Account_DatesDatails";
    public static String ACCOUNT_INCOMEDETAILSMONTHLY = "Account_IncomeDetailsMonthly";
    public static String ACCOUNT_EXTRACTDETAILSMONTHLY = "Account_ExtractDetailsMonthly";
    // 我的坐诊
    public static String MYPLAN_CHOICEWEEK = "Myplan_ChoiceWeek";
    /**
     * The seven day fields run Monday through Sunday, each with its own value. MYPLAN_FIRDAY
     * stores Myplan_Firday, spelled the same way as its name.
     */
    public static String MYPLAN_MONDAY = "Myplan_Monday";
    public static String MYPLAN_TUESDAY = "Myplan_Tuesday";
    public static String MYPLAN_WEDNESDAY = "Myplan_Wednesday";
    public static String MYPLAN_THURSDAY = "Myplan_Thursday";
    public static String MYPLAN_FIRDAY = "Myplan_Firday";
    public static String MYPLAN_SATURDAY = "Myplan_Saturday";
    public static String MYPLAN_SUNDAY = "Myplan_Sunday";
    public static String MYPLAN_INCREASEPLAN = "Myplan_IncreasePlan";
    public static String MYPLAN_EDITPLAN = "Myplan_EditPlan";
    /**
     * In this group, only this value has a lower-case action word: Myplan_recoverPlan.
     */
    public static String MYPLAN_RECOVERPLAN = "Myplan_recoverPlan";
    public static String MYPLAN_ADDPLAN = "Myplan_AddPlan";
    public static String MYPLAN_EFFECT = "Myplan_Effect";
    // 我的订单
    public static String MYORDER_CONSULTINGORDER = "MyOrder_ConsultingOrder"; // 问诊订单
    public static String MYORDER_TIPPINGORDER = "MyOrder_TippingOrder"; // 打赏
    public static String MYORDER_ALLORDER = "MyOrder_AllOrder"; // 全部
    /**
     * The field is spelled MYOREDER, but its value is MyOrder_NotCompletedPending, in line with
     * the other order values.
     */
    public static String MYOREDER_NOTCOMPLETEDPENDING = "MyOrder_NotCompletedPending";
    public static String MYORDER_COMPLETEDNOTCONFIRM = "MyOrder_CompletedNotConfirm";
    public static String MYORDER_COMPLETEDISCONFIRM = "MyOrder_CompletedIsConfirm";
    public static String MYORDER_COMPLETEDNOTEVALUATED = "MyOrder_CompletedNotEvaluated";
    public static String MYORDER_COMPLETEDISEVALUATED = "MyOrder_CompletedIsEvaluated";
    public static String MYORDER_USERCANCEL = "MyOrder_UserCancel";
    public static String MYORDER_EXPERTCANCEL = "MyOrder_ExpertCancel";
    public static String MYORDER_REFERRAL = "MyOrder_Referral";

    // 订单详情
    public static String ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT = "OrderDetail_NotCompletedPictureContact";
    public static String ORDERDETAIL_NOTCOMPLETEDNOTACCEPTPICTURE = "OrderDetail_NotCompletedNotAcceptPicture";
    public static String ORDERDETAIL_COMPELETEDPICTUREVIEWDETAIL = "OrderDetail_CompeletedPictureViewDetail";
    public static String ORDERDETAIL_COMPELETEDPICTUREDELETE = "OrderDetail_CompeletedPictureDelete";
    /**
     * Cannel here, and Compeleted above, are part of the stored values and must be matched as
     * written.
     */
    public static String ORDERDETAIL_ISCANNELPICTUREDELETE = "OrderDetail_IsCannelPictureDelete";
    public static String ORDERDETAIL_NOTCOMPLETEDCALLING = "OrderDetail_NotCompletedCalling";
    public static String ORDERDETAIL_COMPLETEDCALLINGVIEWEVALUATED = "OrderDetail_CompletedCallingViewEvaluated";
    public static String ORDERDETAIL_COMPLETEDCALLINGDELETE = "OrderDetail_CompletedCallingDelete";
    public static String ORDERDETAIL_ISCANNELCALLINGDELETE = "OrderDetail_IsCannelCallingDelete";

    public static String ORDERDETAIL_COMPLETEDMEETINGDELETE = "OrderDetail_CompletedMeetingDelete";
    public static String ORDERDETAIL_COMPLETEDMEETINGVIEWEVALUATED = "OrderDetail_CompletedMeetingViewEvaluated";
    public static String ORDERDETAIL_ISCANNELMEETINGDELETE = "OrderDetail_IsCannelMeetingDelete";
    /**
     * The three confirm-completion values differ only in the consultation kind they name: Meeting,
     * IM and Calling.
     */
    public static String ORDERDETAIL_MEETINGENSURECOMPLETED = "OrderDetail_MeetingEnsureCompleted"; // 面诊确认完成按钮
    public static String ORDERDETAIL_IMENSURECOMPLETED = "OrderDetail_IMEnsureCompleted"; // IM确认完成按钮
    public static String ORDERDETAIL_CALLINGENSURECOMPLETED = "OrderDetail_CallingEnsureCompleted"; // 电诊确认完成按钮

    // 工作地点
    public static String WORKPLACE_INCREASE = "WorkPlace_Increase";
    /**
     * The action word is lower case, so the value is WorkPlace_save, unlike WorkPlace_Increase
     * above.
     */
    public static String WORKPLACE_SAVE = "WorkPlace_save";

    // 本地消息
    public static String MESSAGE_ORDERMESSAGE = "Message_OrderMessage";
    public static String MESSAGE_SYSTEMMESSAGE = "Message_SystemMessage";
    public static String MESSAGE_ASSETSMESSAGE = "Message_AssetsMessage";
    public static String MESSAGE_IMMESSAGE = "Message_IMMessage";
    /**
     * Message_More is a prefix of Message_MoreEdit on the next line, so a prefix match on it also
     * catches the edit value; only exact comparison tells them apart.
     */
    public static String MESSAGE_MORE = "Message_More";
    public static String MESSAGE_MOREEDIT = "Message_MoreEdit";
    public static String MESSAGE_ORDERLIST = "Message_OrderList";
    public static String MESSAGE_SYSTEMLIST = "Message_SystemList";
    public static String MESSAGE_ASSETSLIST = "Message_AssetsList";
    public static String MESSAGE_IMLIST = "Message_IMList";
    /**
     * The suffix is lower case, fetalheart, while the rest of the value is CamelCase.
     */
    public static String MESSAGE_FETALHEARTIMLIST = "Message_fetalheartIMList";   //胎心
    public static String MESSAGE_ORDERMARKALLREAD = "Message_OrderMarkAllRead";
    public static String MESSAGE_SYSTEMALLREAD = "Message_SystemAllRead";
    public static String MESSAGE_ASSETSMARKALLREAD = "Message_AssetsMarkAllRead";
    public static String MESSAGE_IMMARKALLREAD = "Message_IMMarkAllRead";
    public static String MESSAGE_DETAIL = "Message_Detail";

    // 更多
    public static String MORE_PROFILE = "More_Profile";
    public static String MORE_CERTIFICATE = "More_Certificate";
    public static String MORE_WORKPLACE = "More_WorkPlace";
    public static String MORE_INVITATIONPATIENTS = "More_InvitationPatients";
    public static String MORE_INVITATIONEXPERT = "More_InvitationExpert";
    public static String MORE_SETTING = "More_Setting";
    public static String MORE_ABOUTUS = "More_AboutUs";
    public static String MORE_SERVICETYPE = "More_ServiceType";
    public static String MORE_SERVICEFEEDBACK = "More_Servicefeedback";

    // 认证信息认证
    public static String AUTHENTICATIONINFORMATION_VIEWHEADPORTRAIT = "authenticationinformation_ViewHeadPortrait";
    public static String AUTHENTICATIONINFORMATION_ADDHEADPORTRAIT = "authenticationinformation_AddHeadPortrait";
    public static String AUTHENTICATIONINFORMATION_HEADPORTRAITCHOICECAMERA = "authenticationinformation_HeadPortraitChoiceCamera";
    public static String AUTHENTICATIONINFORMATION_HEADPORTRAITCHOICEGALLERY = "authenticationinformation_HeadPortraitChoiceGallery";
    public static String AUTHENTICATIONINFORMATION_PROVINCIALCITY = "authenticationinformation_ProvincialCity";
    public static String AUTHENTICATIONINFORMATION_HOSPITALORAGENCY = "authenticationinformation_HospitalOrAgency";
    public static String AUTHENTICATIONINFORMATION_TITLE = "authenticationinformation_Title";
    public static String AUTHENTICATIONINFORMATION_SUBJECT = "authenticationinformation_Subject";
    public static String AUTHENTICATIONINFORMATION_EXPERTISE = "authenticationinformation_Expertise";
    public static String AUTHENTICATIONINFORMATION_INVITATIONCODE = "authenticationinformation_Invitationcode";

    // 证书认证
    public static String CERTIFICATE_ADDCERTIFICATE = "Certificate_AddCertificate";
    public static String CERTIFICATE_CHOICECAMERA = "Certificate_ChoiceCamera";
    public static String CERTIFICATE_CHOICEGALLERY = "Certificate_ChoiceGallery";
    /**
     * Summit is part of the stored value, Certificate_SummitGallery, and must be matched as
     * written.
     */
    public static String CERTIFICATE_SUMMITGALLERY = "Certificate_SummitGallery";

    // 更多详情
    public static String PROFESSIONAL_PHOTO_UPLOAD = "professional_photo_upload"; // 更换头像
    /**
     * The field name spells EDTI, but the value is description_Edit, with a lower-case prefix like
     * the save value after it.
     */
    public static String DESCRIPTION_EDTI = "description_Edit"; // 编辑专长
    public static String DESCRIPTION_SAVE = "description_Save"; // 保存专长
    public static String PERSONALSYNOPSIS_EDIT = "PersonalSynopsis_Edit"; // 编辑简介
    public static String PERSONALSYNOPSIS_SAVE = "PersonalSynopsis_Save"; // 保存简介

    /**
     * Both values start with lower-case identification_, while the action word in the second is
     * capitalised as identification_Submit.
     */
    public static String IDENTIFICATION_CARD = "identification_card"; // 认证信息
    public static String IDENTIFICATION_SUBMIT = "identification_Submit"; // 提交认证


    // 邀请患者
    public static String INVITATIONPATIENTS_BANNER1 = "InvitationPatients_Banner1"; // 望闻问切按钮
    public static String INVITATIONPATIENTS_QRCODE = "InvitationPatients_Qrcode"; // 二维码
    public static String INVITATIONPATIENTS_SMS = "InvitationPatients_SMS"; // 短信
    /**
     * This value is a prefix of the four channel values below it; for example,
     * InvitationPatients_SocialSnvitationQQ begins with it. Only exact comparison keeps the five
     * apart.
     */
    public static String INVITATIONPATIENTS_SOCIALSNVITATION = "InvitationPatients_SocialSnvitation"; // 社交邀请
    public static String INVITATIONPATIENTS_SOCIALSNVITATIONWECHAT = "InvitationPatients_SocialSnvitationWechat"; // 社交邀请-微信
    public static String INVITATIONPATIENTS_SOCIALSNVITATIONQQ = "InvitationPatients_SocialSnvitationQQ"; // 社交邀请-QQ
    public static String INVITATIONPATIENTS_SOCIALSNVITATIONWEIBO = "InvitationPatients_SocialSnvitationWeibo"; // 社交邀请-微博
    public static String INVITATIONPATIENTS_SOCIALSNVITATIONMOMENT = "InvitationPatients_SocialSnvitationMoment"; // 社交邀请-朋友圈


    // 邀请专家
    public static String INVITATIONEXPERTS_QRCODE = "InvitationExperts_Qrcode"; // 二维码
    public static String INVITATIONEXPERTS_SMS = "InvitationExperts_SMS"; // 短信
    public static String INVITATIONEXPERTS_SOCIALSNVITATION = "InvitationExperts_SocialSnvitation"; // 社交邀请
    public static String INVITATIONEXPERTS_SOCIALSNVITATIONWECHAT = "InvitationExperts_SocialSnvitationWechat"; // 社交邀请-微信
    public static String INVITATIONEXPERTS_SOCIALSNVITATIONQQ = "InvitationExperts_SocialSnvitationQQ"; // 社交邀请-QQ
    public static String INVITATIONEXPERTS_SOCIALSNVITATIONWEIBO = "InvitationExperts_SocialSnvitationWeibo"; // 社交邀请-微博
    public static String INVITATIONEXPERTS_SOCIALSNVITATIONMOMENT = "InvitationExperts_SocialSnvitationMoment"; // 社交邀请-朋友圈
    public static String INVITATIONEXPERTS_REWARD = "InvitationExperts_Reward"; // 奖励
    public static String INVITATIONEXPERTS_VIEW = "InvitationExperts_view"; // 专家名单

    // 设置
    public static String SETTING_CHANGEPASSWORD = "Setting_ChangePassword"; // 更换密码
    public static String SETTING_PUSHSWITCH = "Setting_PushSwitch"; // 消息推送开关
    public static String SETTING_LOGOUT = "Setting_Logout"; // 退出

    // 关于我们
    public static String ABOUTUS_SCORE = "AboutUs_Score"; // 去评分
    public static String ABOUTUS_GUIDEPAGE = "AboutUs_GuidePage"; // 引导页
    public static String ABOUTUS_FEEDBACK = "AboutUs_Feedback"; // 问题反馈
    public static String ABOUTUS_CUSTOMERSERVICE = "AboutUs_CustomerService"; // 联系客服
    public static String ABOUTUS_CANCELCUSTOMERSERVICE = "AboutUs_CancelCustomerService"; // 取消联系客服
    /**
     * The c of customer is lower case here, AboutUs_EnsurecustomerService, unlike
     * AboutUs_CustomerService above.
     */
    public static String ABOUTUS_ENSURECUSTOMERSERVICE = "AboutUs_EnsurecustomerService"; // 确认联系客服
    public static String ABOUTUS_SERVICEAGREEMENT = "AboutUs_ServiceAgreement"; // 服务协议
    public static String ABOUTUS_DISCLAIMER = "AboutUs_Disclaimer";  // 免责声明

    // 问题反馈
    public static String FEEDBACK_TROUBLE = "FeedBack_Trouble"; // 问题描述
    public static String FEEDBACK_SUBMITTROUBLE = "FeedBack_SubmitTrouble"; // 提交问题描述
    public static String FEEDBACK_CONTACTCUSTOMERSERVICE = "FeedBack_ContactCustomerService"; // 联系客服

    //服务类型
    public static String SERVICETYPE_DISEASE = "ServiceType_Disease";
    public static String SERVICETYPE_INOCULATION = "ServiceType_Inoculation"; // 接种
    public static String SERVICETYPE_NUTRITION = "ServiceType_Nutrition"; // 营养
    public static String SERVICETYPE_PSYCHOLOGY = "ServiceType_Psychology"; // 心理
    public static String SERVICETYPE_EDUCATION = "ServiceType_Education"; // 教育

    //切换服务类型
    public static String SWITCHSERVICETYPE_MEETINGCONSULTING = "SwitchServiceType_MeetingConsulting"; // 面诊
    public static String SWITCHSERVICETYPE_PICTURECONSULTING = "SwitchServiceType_PictureConsulting"; // 图诊
    public static String SWITCHSERVICETYPE_TELEPHONECONSULTING = "SwitchServiceType_TelephoneConsulting"; // 电诊

    //面诊详情
    public static String MEETINGDETAIL_SWITCHBUTTON = "MeetingDetail_SwitchButton"; // 切换开关
    /**
     * The word serviceagreement is lower case in the values of all three detail groups.
     */
    public static String MEETINGDETAIL_SERVICEAGREEMENT = "MeetingDetail_serviceagreement"; // 使用本服务，我已阅读并同意病患服务协议

    //图诊详情
    public static String PICTUREDETAIL_SWITCHBUTTON = "PictureDetail_SwitchButton";
    public static String PICTUREDETAIL_SERVICEAGREEMENT = "PictureDetail_serviceagreement";

    //电诊详情
    public static String TELEPHONEDETAIL_SWITCHBUTTON = "TelephoneDetail_SwitchButton";
    public static String TELEPHONEDETAIL_SERVICEAGREEMENT = "TelephoneDetail_serviceagreement";


    //Workbench工作台
    public static String WORKBENCH_MESSAGE = "Workbench_Message"; // 消息
    public static String WORKBENCH_ORDER = "Workbench_Order"; //  咨询订单
    public static String WORKBENCH_REWARD = "Workbench_Reward"; //  打赏订单
    public static String WORKBENCH_IMCARD = "Workbench_IMCard"; //  IM卡
    public static String WORKBENCH_CALLING = "Workbench_Calling"; //  望闻问切——电诊
    public static String WORKBENCH_F2F = "Workbench_F2F"; //   面诊
    //胎心
    public static String WORKBENCH_FETALHEART = "Workbench_fetalheart"; //   胎心
    /**
     * The value is lower-case igs, and Workbench_igs is a prefix of the two values that follow, so
     * a prefix match on it also catches the Calling and F2F entries.
     */
    public static String WORKBENCH_IGS = "Workbench_igs"; //   在线抢单
    public static String WORKBENCH_IGS_CALLING = "Workbench_igs_Calling"; //    在线抢单-电诊
    public static String WORKBENCH_IGS_F2F = "Workbench_igs_F2F"; //  在线抢单-面诊

    public static String WORKBENCH_EVALUATION = "Workbench_Evaluation"; //   评价管理
    public static String WORKBENCH_ARRIVALMESSAGE = "Workbench_ArrivalMessage"; //   到诊信息
    public static String WORKBENCH_SYSTEMMESSAGE = "Workbench_SystemMessage"; //   系统消息
    public static String WORKBENCH_INVITATION = "Workbench_Invitation"; //   邀请医生
    /**
     * Workbench_UnderReward and Workbench_PastReward are prefixes of the two List values below
     * them.
     */
    public static String WORKBENCH_UNDERREWARD = "Workbench_UnderReward"; //   打赏
    public static String WORKBENCH_PASTREWARD = "Workbench_PastReward"; //   打赏记录

    public static String WORKBENCH_UNDERREWARDLIST = "Workbench_UnderRewardList"; //   打赏列表
    public static String WORKBENCH_PASTREWARDLIST = "Workbench_PastRewardList"; //   打赏记录列表

    /**
     * The refresh and load values carry no screen name beyond Workbench_, so they cannot tell
     * which list was refreshed or loaded.
     */
    public static String WORKBENCH_REFRESH = "Workbench_Refresh"; //   刷新
    public static String WORKBENCH_LOAD = "Workbench_Load"; //   加载

}
