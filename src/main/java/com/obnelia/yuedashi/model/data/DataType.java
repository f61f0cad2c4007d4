/*
 * Groups the app's integer codes into nested classes of static final int constants: order and IGS
 * order states, confirmation states, message and notice kinds, list filters, authentication
 * states, desktop item kinds, consulting types, scheduling states, chat content kinds and
 * order-detail buttons. The classes have no behaviour. The values are compile-time constants, so
 * they are inlined where used and can be switch case labels. Data classes keep these codes in
 * plain int fields, so nothing checks that a stored value belongs to the intended group.
 */
package com.obnelia.yuedashi.model.data;

public class DataType {

    //订单状态
    public class OrderStatus{
        /**
         * Order codes run 0 to 9 without gaps; 0 (UNKNOW) is also what an int field holds before
         * anything is assigned.
         */
        public static final int UNKNOW = 0;
        public static final int NOT_PAY = 1;//未支付
        public static final int PAY_NOT_VISIT = 2;//已支付，无账单金额，未下单
        public static final int PAY_VISIT_NOT_CONFIRM = 3;//已支付，有账单金额，医生未下单，专家未确认流程
        public static final int PAY_VISIT_CONFIRM = 4;//订单进行，专家确认流程
        public static final int COMMENT = 5;//已完成，已评论
        public static final int REVERSE_PAY = 6;//订单进行，医生后续补款，专家未确认流程
        public static final int REVERSE_PAY_FINISH = 7;//订单进行，医生后续补款，专家已确认流程
        public static final int CHANGE_EXPERT = 8;//专家改派
        public static final int VISITING = 9;//服务中
    }

    //订单双方确认状态
    public class ConfirmStatus{
        /**
         * The codes skip 3 and BOTH_CONFIRM is 4, so a both-confirmed check has to compare with
         * the constant rather than assume the number after 2.
         */
        public static final int BOTH_NOT_CONFIRM = 0;		//双方未确认
        public static final int USER_NOT_CONFIRM = 1;	//用户未确认
        public static final int DOC_NOT_CONFIRM = 2;		//医生未确认
        public static final int BOTH_CONFIRM = 4;			//双方都已确认
    }

    //IGS订单状态
    public class IGSStatus{
        /**
         * IGS codes run 0 to 11 without gaps, and 9 to 11 are the three cancellation codes, so
         * status >= USER_CANCLE picks out exactly those three.
         */
        public static final int UNKNOW = 0;
        public static final int NOT_PAY = 1;//未支付
        public static final int PAY_NOT_SUBMIT = 2;//已支付，文档没提交提交
        public static final int WAITTING_PDF = 3;//等待PDF
        public static final int BOTH_NOT_CONFIRM = 4;//没有双方确认服务信息
        public static final int DOC_NOT_CONFIRM = 5;//医生没有确认文档
        public static final int USER_NOT_CONFIRM = 6;//用户没有确认
        public static final int CONFIRM_NOT_COMMENT = 7;//双方确认，等待评论
        public static final int COMMENTED = 8;
        public static final int USER_CANCLE = 9;//用户取消
        public static final int DOCTOR_CANCLE = 10;//会诊专家取消
        public static final int SYSTEM_CANCLE = 11;//系统取消
    }

    /**
     * No code 7 is defined; TXI is 8.
     */
    public class MsgType{
        public static final int SYSTEM = 1;//系统消息
        public static final int SCHEDULE = 2;//排班界面消息小红点
        public static final int ORDER = 3;//订单相关
        public static final int ACCOUNT = 4;//用户中心小红点
        public static final int INVITE = 5;//我的名片小红点
        public static final int CHAT = 6;//聊天，Nim
        public static final int TXI = 8;//图像问诊
    }
    public class SystemMsgType {
        public static final int ACTIVITY = 1;//活动通知
        public static final int SYSTEM = 2;//系统通知
        public static final int INVITE_SCHEDULE = 3;//邀约通知
        public static final int INVITE_OPEN = 4;//开通通知
    }
    public class AdvertiseType {
        public static final int INVITE_USER = 1;//邀请患者
        public static final int INVITE_PEER = 2;//邀请同道
        public static final int H5 = 3;//H5
    }


    /**
     * OTHERS is 0 both here and in AuthCodeType, but REGISTER is 1 here and 2 there, so the two
     * groups can't be used in place of each other.
     */
    public class MsgFromType {
        public static final int OTHERS = 0;//其他
        public static final int REGISTER = 1;//注册
        public static final int FORGETPWD = 2;//找回密码
    }

    public class AuthCodeType {
        public static final int OTHERS = 0;//其他
        public static final int LOGIN = 1;//用户登录
        public static final int REGISTER = 2;//用户注册
    }

    //订单列表状态
    public class OrderListType{
        /**
         * Filter codes are 0 to 4, then 8 and 11; the numbers in between aren't defined here.
         */
        public static final int ALL = 0;//全部订单
        public static final int UNFINISH = 1;//进行中的
        public static final int FINISHED = 2;//已完成的
        public static final int CANCLED = 3;//已取消的
        public static final int UNCONFIRM = 4;//待确认的
        public static final int TRANSDOC = 8;//经转制定诊疗计划
        public static final int UNPAY = 11;//待支付
    }

    //除去订单外相关类型
    public class IGSType{
        public static final int TALENT = 1;
        public static final int TALENT_8 = 2;
        public static final int TALENT_48 = 3;
    }

    public class DiggStatus{
        public static final int UNSET = 0;//未设置
        public static final int FINISHED = 1;//已完结
        public static final int UNFINISH = 2;//未完结
    }

    /**
     * The four codes line up with the AuthStatus values described in ExpertBalanceData: 0 not
     * authenticated, 1 in review, 2 failed, 3 succeeded.
     */
    public class AuthStatus{
        public static final int UNSET = 0;//未认证
        public static final int AUTHING = 1;//认证中
        public static final int AUTH_FAILED = 2;//认证失败
        public static final int AUTH_SUCCESS = 3;//认证成功
    }

    public class ChatActionType{
        public static final int NORMAL = 0;//正常
        public static final int REFUSE = 1;//拒绝
        public static final int ACCEPT = 2;//接受
    }

    public class ServiceEnterType{
        public static final int OPEN_SERVICE = 0;
        public static final int CHANGE_SERVICE_INFO = 1;
    }

    /**
     * 0 means the order hasn't ended; each of the other four codes names a different way it ended.
     */
    public class OrderEndType{
        public static final int NOTEND = 0;
        public static final int USER = 1;
        public static final int LIMIT = 2;
        public static final int TIME_OUT = 3;
        public static final int DOCTOR = 4;
    }

    //取消订单类型
    public class OrderCancleType{
        /**
         * The sources here are ordered SYSTEM 1, DOCTOR 2, USER 3, the reverse of IGSStatus's
         * USER_CANCLE 9, DOCTOR_CANCLE 10, SYSTEM_CANCLE 11, so one can't be turned into the other
         * by adding a fixed offset.
         */
        public static final int UNKNOW_CANCLE = 0;
        public static final int SYSTEM = 1;
        public static final int DOCTOR = 2;
        public static final int USER = 3;
    }

    //消息界面条目类型
    public class DesktopType{
        /**
         * Item kinds run 1 to 10 with none at 0, so an int field left at 0 matches no desktop
         * type.
         */
        public static final int CHAT = 1;
        public static final int PHONE = 2;
        public static final int MEET = 3;
        public static final int COMMENT = 4;
        public static final int ACCOUNT = 5;//账户相关的
        public static final int SYSTEM_NOTICE = 6;//系统通知
        public static final int INVITE_SCHEDULE = 7;//邀约会诊
        public static final int INVITE_OPEN = 8;//邀约开通服务
        public static final int IGS_DATA = 9;//综合消息
        public static final int TXY_DATA = 10;//图像会诊信息

    }

    //咨询项类型
    public class ConsultingType{
        /**
         * Values are 1 to 8, then 11 and 19; a zero matches none of them.
         */
        public static final int FACE = 1;
        public static final int FAST = 2;
        public static final int CHAT = 3;
        public static final int PHONE = 4;
        public static final int VIDEO = 5;
        public static final int IGS_FACE = 6;
        public static final int IGS_PHONE = 7;
        public static final int IGS_WEICHAT = 8;
        public static final int TXY = 11;
        public static final int TEMA = 19;
    }

    //开通类型
    public class ConsultingStatusType{
        public static final int UNOPEN = 0;
        public static final int OPINIG = 1;
        public static final int CLOSED = 2;
    }

    //跟诊方式
    public class RevisitType{
        public static final int UNKONW = 0;
        public static final int CHAT = 2;
        public static final int ADVICE = 2;
        public static final int TASK = 1;
    }

    //是否可以跟诊
    public class CanRevisit{
        /**
         * 0 means a revisit is allowed and each non-zero code gives a reason it isn't, so a test
         * of != TRUE catches both refusal reasons.
         */
        public static final int TRUE = 0;
        public static final int FALSE_BEACUSE_ORDERS_UNFINISH = 1;
        public static final int FALSE_BECAUSE_LOW_VERSIONS = 2;
    }

    //排班定时器消息类型
    public class ScheduleType{
        /**
         * ALL is 0, the same value an unset int field holds.
         */
        public static final int ALL = 0;//全部
        public static final int SYS = 1;//平台邀约
        public static final int USER = 2;//用户邀约
        public static final int TEAM = 3;//诊治团队指派
    }

    //排班时间所处状态
    public class ScheduleTimeStatus{
        public static final int UNSET = 0;
        public static final int SET_UN_RESERVE = 1;//已排班，未预约
        public static final int SET_RESERVE = 2;//已排班，已预约
        public static final int SET_RESERVE_CANCLE = 3;//已排班，取消预约
    }

    public class ChatContentType{
        public static final int TXT = 1;
        public static final int PIC = 2;
    }

    public class OrderDetailButtonType{
        /**
         * Button codes skip 8; CONTRACT_USER is 9.
         */
        public static final int CALL_USER = 0;   //联系患者
        public static final int CALL_SERVER = 1; //联系客服
        public static final int COMFIRM = 2; //确认
        public static final int HISTORY = 3; //历史病程
        public static final int USER_COMMENT = 4; //查看评论
        public static final int SEE_DETAIL = 5; //查看详情
        public static final int CANCLE_ORDER = 6; //取消订单
        public static final int ACCEPT_ORDER = 7; //接受订单
        public static final int CONTRACT_USER = 9; //签约患者
    }
}
