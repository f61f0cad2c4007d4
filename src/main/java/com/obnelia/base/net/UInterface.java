/*
 * Builds one JSON request object per backend call and sends nothing itself. Each static method
 * collects its arguments into a RequestParams under the key names the server expects. It then
 * turns a relative path constant into a full URL with VolleyUtil.getAbsoluteUrl. Finally it wraps
 * the URL, the params and the caller's error listener in a URequestForJson, which it returns as a
 * URequest. No state is kept between calls, and no response is read here; the path constants are
 * the only shared data, and several methods reuse one path with different parameters.
 */
package com.obnelia.base.net;

import android.text.TextUtils;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.obnelia.base.data.codec.EndecodeUtil;

/**
 * Holds only static constants and static factory methods, so it is used without an instance, and
 * every call returns a new request object that the caller must dispatch.
 */
public class UInterface {
	public static final String TAG = "UInterface";


	/**
	 * 消息相关
	 * */

	//未读消息
	public static final String MESSAGE = "Appointment/UnReadCount";

	//消息中心
	public static final String MESSAGE_CENTER = "Appointment/GetMessageCenter";

	//改类别所有消息都置为已读
	public static final String MESSAGE_ALL_READ = "Appointment/SetMessageToReaded";

	/**
	 * Path for the paged list of one message type; getMessageOfType fills it with messageType,
	 * from, page and size.
	 */
	public static final String MESSAGE_OF_TYPE = "Appointment/SystemMessageList";


	//删除 两种通用 按id删除某一条消息 或按orderId删除三方消息
	public static final String MESSAGE_DELETE = "Appointment/DeleteMessages";
	//获取消息详情
	public static final String MESSAGE_INFO = "Appointment/MessageInfo";

	//获取Table消息
	public static final String TAVBLE_MESSAGE = "Appointment/GetTableMessages";
	//设置网易云信消息已读
	public static final String SET_MESSAGE_READ = "Appointment/SetNeteaseMessageToIsRead";



	/**
	 * 三方快速回复相关
	 * */
	//获取快速回复信息
	public static final String MESSAGE_QUCIL_REPLY = "Appointment/GetQuickReplyTerms";
	//更新快速回复信息
	public static final String MESSAGE_UPDATE_QUCIL_REPLY = "Appointment/AddQuickReplyTerm";


	/**
	 * 登录相关
	 * */
	//登录接口
	public static final String USER_LOGIN = "auth/login";
	//刷新token接口
	public static final String USER_TOKEN = "auth/refreshtoken";

	private static final String DOCTOR_ADD_INFO_URL = "Appointment/AddExpert";
	private static final String NOT_DOCTOR_ADD_INFO_URL = "Appointment/AddExpertInfo";

	/**
	 * Private paths from here on can be reached only through the factory methods of this class,
	 * while the public ones can also be resolved by other classes.
	 */
	private static final String GET_DEPARTMENT_INFO =  "Common/GetDepartments";
	private static final String GET_JOB_INFO = "Appointment/GetJobTitleByDepartment";
	private static final String GET_ALLAREA_INFO = "ChildCareUser/GetAllAreas";
	private static final String GET_SERVICE_ADDRESS = "Appointment/AddressList";
	private static final String ADD_SERVICE_ADDRESS = "Appointment/AddAddress";
	private static final String DELETE_SERVICE_ADDRESS = "Appointment/DeleteAddress";
	private static final String EDIT_SERVICE_ADDRESS = "Appointment/EditAddress";
	private static final String GET_TEAM_TIME = "Appointment/GetSchedule";
	/**
	 * Holds the same path string as DELETE_SCHEDULE_TIME; the deletion methods in this class build
	 * their URL from the private constant, so editing this one does not change their requests.
	 */
	public static final String DELETE_SCHEDULE = "Appointment/DeleteScheduleTime";
	public static final String GET_ONE_WEEK_SCHEDULE = "Appointment/GetScheduleSummary";
	public static final String GET_RECENT_SCHEDULE = "Appointment/MoreWeekSchedulingSummary";
	/**
	 * Shared by getImageAndTextConsultLimit, which fixes consultingId to 3 and always sends
	 * KeepState, and getChatOrderLimit, which takes consultingId from the caller and sends no
	 * KeepState.
	 */
	public static final String CHAT_ORDER_LIMIT = "Appointment/GetImageAndTextConsultLimit";
	public static final String TXY_ORDER_LIMIT = "Appointment/TXYConsultLimit";
	public static final String INVITE_INFO = "Appointment/GetInvitationsDetails";
	public static final String ORDER_DETAIL = "Appointment/MessageDetails";
	public static final String GET_NEWEST_APP = "Help/getNewestApp";
	public static final String USER_AUTH_STATUS = "Appointment/GetAuthenticateStatus";
	public static final String ORDER_LIST = "Appointment/OrderList";
	public static final String ORDER_STATUS = "Appointment/GetOrderStatus";
	public static final String END_CHAT = "Appointment/StopConsulting";
	public static final String INVITE_PEER_INFO = "Appointment/InviteExpertList";
	public static final String GET_NIM_ACCOUNT = "Appointment/getneteaseinfo";
	public static final String GET_OTHER_NIM_ACCID_BY_ORDER = "auth/getotherneteaseinfo";
	public static final String GET_ADVERTISE = "Appointment/Homeadvertising";
	public static final String NIM_NO_SAME = "ChildCareUser/AccIDNotTheSame";
	private static final String CALL_AND_BOOK_TIME = "ChildCareUser/CallAndBookTime";
	private static final String CALL_EXPERT_OPEN_SERVICE = "ChildCareUser/CallExpertOpenService";
	private static final String SET_SERVICE_PRICE = "Appointment/SetExpertPriceConfig";
	private static final String CANCLE_ORDER = "Appointment/ExpertNotAcceptOrder";
	private static final String CANCLE_TTEAM_ORDER = "Appointment/CancelOrder";
	private static final String CONFIRM_ORDER = "Appointment/ConfirmOrder";
	private static final String DELETE_SCHEDULE_TIME = "Appointment/DeleteScheduleTime";
	private static final String END_ORDER = "Appointment/DefineOrder";
	public static final String GET_CURDATE_SCHEDULE = "Appointment/GetOneDayScheduling";
	public static final String EDIT_SCHEDULE = "Appointment/EditScheduling";
	private static final String END_TXY_CHAT = "Appointment/TXYStopConsulting";
	public static final String GET_CONSULTING_DETAIL = "Appointment/GetConsultingDetail";
	public static final String OPEN_CONSULTING_SERVICE = "Appointment/OpenConsultingService";
	private static final String GET_EXPERT_BALANCE = "Appointment/ExpertBalance";
	private static final String GET_WITHDRAW_ACTUAL_AMOUNT = "Appointment/WithdrawActualAmount";
	private static final String ADD_WITH_DRAW = "Appointment/AddWithdraw";
	private static final String TRANSACTIONS_DETAILS = "Appointment/TransactionDetails";
	private static final String UNCONFIRM_ORDER_LIST = "Appointment/UnConfirmOrderList";
	private static final String INVITE_PATIENTS_EXTEND = "Appointment/InvitepatientsExtend";
	private static final String GET_EXPERT_FANS_LIST = "Appointment/GetExpertFansList";
	private static final String GET_EXPERT_VIEW_LIST = "Appointment/GetExpertViewList";
	private static final String GET_EXPERT_PROFILE ="Appointment/GetExpertProfileV3";
	private static final String UPLOAD_EXPERT_PROFILE = "Appointment/UploadExpertPicture";
	private static final String UPDATE_EXPERT_SIGNATURE = "Appointment/UpdateExpertSignature";
	private static final String EXPERT_COLLECT = "Appointment/ExpertCollect";
	private static final String GET_IDENTITY_LIST = "Appointment/GetIdentityList";
	private static final String EXPERT_COMMENT_LIST = "Appointment/ServiceReviewsList";

	//个人信息修改页面接口
	private static final String GET_EXPERT_OTHER_INFO = "Appointment/GetExpertOtherInfo";
	private static final String NOT_DOCTOR_GET_INFO_URL = "Appointment/GetExpertInfo";
	private static final String DOCTOR_GET_INFO_URL = "Appointment/GetAuthenticateInfo";
	private static final String SAVE_EXPERT_INFO = "Appointment/SaveExpertInfo";
	private static final String SAVE_EXPERT_SUMMARY = "Appointment/SaveExpertSummary";
	//私聊相关
	private static final String GET_CHAT_INFO = "Appointment/GetNimInfo";
	private static final String SEND_CHAT_MESSAGE = "Appointment/SendMessageConsult";
	private static final String GET_ORDER_CHAT_DETAIL = "Appointment/GetMessageConsultList";
	private static final String GET_FREE_REVISIT_COUNT = "Appointment/GetFreeRevisitCount";
	private static final String SET_FREE_REVISIT_COUNT = "Appointment/SetFreeRevisitCount";
	private static final String GET_HISTORY_SERVICE_DETAIL = "Appointment/GetHistoryServicesDetail";
	private static final String GET_HISTORY_SERVICE = "Appointment/GetHistoryServices";

	//问题相关
	private static final String GET_QUESTON_LIST = "Help/GetQeustionList";
	private static final String GET_QUESTON_TYPE = "Help/GetQeustionType";
	private static final String SET_DIGG_STATUS = "Help/setQuestionDiggStatus";
	//验证码相关
	private static final String GET_AUTH_CODE = "auth/getverifycode";
	private static final String SEND_MSG_BY_AUTH_CODE = "auth/smsByCodes";

	//医学精英团相关
	private static final String SEARCH_EXPERTS = "Appointment/SearchExpert";
	/**
	 * Used by both checkExpertsCommonTime and GetTogetherScheduleCollect, which build identical
	 * requests with the same expertIdString parameter.
	 */
	private static final String GET_COMMON_TIME = "Appointment/GetTogetherScheduleCollect";
	private static final String GET_COMMON_TIME_ONE_DAY = "Appointment/GetMoreExpertSchedule";
	private static final String SUBMIT_ORDER = "Appointment/SubmitOrder";
	private static final String GET_ORDER_STATUS = "Appointment/SearchTeamStatus";

	//获取订单详情(包括三方接口在内信息)
	private static final String NEW_ORDER_DETAIL = "Appointment/GetOrderDetails";

	private static final String GET_EXPERT_SUMMARY = "Appointment/GetExpertSummary";
	private static final String SAVE_SCHEDULE = "Appointment/SaveSchedule";


	/**
	 * 登录
	 *
	 * @param user
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param listener
	 *            回调接口
	 * */

	public static URequest doLogin(String user,String pwd,Response.ErrorListener listener)
	{
		// The two-argument constructor seeds the params with the username pair before password is
		// added; pwd is put exactly as given, with no encoding in this method.
		RequestParams params = new RequestParams("username",user);
		params.put("password",pwd);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(USER_LOGIN), params, listener);
		return res;

	}

	/**
	 * 获取认证状态接口
	 * */

	public static URequest getAuthStatus(Response.ErrorListener listener){
		// An empty params object is still passed, so URequestForJson receives non-null params even
		// when the call needs no arguments.
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(USER_AUTH_STATUS), params, listener);
		return res;
	}


	/**
	 * Builds a parameterless request to the token-refresh path; no token or other credential is
	 * put into params by this method.
	 */
	public static URequest refreshToken(Response.ErrorListener listener){
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(USER_TOKEN), params, listener);
		return res;
	}


	
	/* ===============消息相关部分================ */
	/**
	 * 获取未读消息数
	 * 
	 * @param listener
	 *            回调接口
	 * */
	public static URequest getUnReadCount(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE), params, listener);
		return res;
	}
	
	/**
	 * 获取消息中心
	 * 
	 * @param listener
	 *            回调接口
	 * */
	public static URequest getMessageCenter(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_CENTER), params, listener);
		return res;
	}


	/**
	 * All four values go in as ints, unlike getOrderList, which turns page and size into strings;
	 * for example, from=1, messageType=2, page=1, size=20 sends messageType=2, from=1, page=1,
	 * size=20.
	 */
	public static URequest getMessageOfType(int from,int messageType,int page,int size,Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("messageType",messageType);
		params.put("from",from);
		params.put("page",page);
		params.put("size",size);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_OF_TYPE), params, listener);
		return res;
	}


	//删除单条消息Byid
	
	public static URequest doDeleteOneMsg(int id, Response.ErrorListener listener) {
		// id is a message id, put as an int; this method has no way to send orderId, so a caller
		// holding an order id must use deleteTXYChat instead.
		RequestParams params = new RequestParams();
		params.put("id", id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_DELETE), params, listener);
		return res;
	}

	//删除三方单条消息ByOrderId
	public static URequest deleteTXYChat(int id, Response.ErrorListener listener) {
		// The parameter is named id but goes under the orderId key, so callers must pass an order
		// id here, not a message id.
		RequestParams params = new RequestParams();
		params.put("orderId", id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_DELETE), params, listener);
		return res;
	}

	/**
	 * 设置一类的消息都为已读  传入消息类型
	 * @param messageType
	 * @param listener
	 * @return
	 */
	public static URequest setAllMsgRead(int messageType, Response.ErrorListener listener) {
		// No message id is sent, only the category, so one call applies to every message of that
		// messageType.
		RequestParams params = new RequestParams();
		params.put("messageType", messageType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_ALL_READ), params, listener);
		return res;
	}

	/**
	 * 图文订单可聊天次数接口
	 * @param orderid 订单id
	 * @param keepstatus 结束聊天标志
	 * @param listener
	 * @return
	 */
	public static URequest getImageAndTextConsultLimit(int orderid,int keepstatus, Response.ErrorListener listener) {
		// consultingId is fixed at 3 whatever order is passed, and keepstatus is sent as an int
		// under the key KeepState with a capital K; callers that need another consultingId use
		// getChatOrderLimit.
		RequestParams params = new RequestParams();
		params.put("orderId", orderid);
		params.put("consultingId", 3);
		params.put("KeepState", keepstatus);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CHAT_ORDER_LIMIT), params, listener);
		return res;

	}


	/**
	 * 三方接口
	 * @param orderid
	 * @param keepstatus
	 * @param consultingType
	 * @param listener
	 * @return
	 */
	public static URequest getTXYOrderLimit(int orderid,boolean keepstatus,int consultingType, Response.ErrorListener listener) {
		// Unlike getImageAndTextConsultLimit, KeepState is optional: true adds KeepState=1, and
		// false leaves the key out instead of sending 0. So orderid=5, keepstatus=false,
		// consultingType=2 sends only orderId=5 and consultingId=2.
		RequestParams params = new RequestParams();
		params.put("orderId",orderid);
		if(keepstatus){
			params.put("KeepState", 1);
		}
		params.put("consultingId", consultingType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(TXY_ORDER_LIMIT), params, listener);
		return res;

	}

	/**
	 * 获取消息详情
	 * @param messageid
	 * @param desktopId
	 * @param listener
	 * @return
	 */
	public static URequest getMessageInfo(int messageid,int desktopId, Response.ErrorListener listener) {
		// Both ids are required by the signature and are put as ints; getInviteInfo sends the same
		// two keys to a different path.
		RequestParams params = new RequestParams();
		params.put("messageId", messageid);
		params.put("desktopId",desktopId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_INFO), params, listener);
		return res;

	}


	/**
	 * 获取邀请详情
	 * @param messageid
	 * @param desktopId
	 * @param listener
	 * @return
	 */
	public static URequest getInviteInfo(int messageid,int desktopId, Response.ErrorListener listener) {
		// Same messageId and desktopId pair as getMessageInfo; only the path differs.
		RequestParams params = new RequestParams();
		params.put("messageId", messageid);
		params.put("desktopId",desktopId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(INVITE_INFO), params, listener);
		return res;
	}


	/**
	 * The arguments come as size then page, the reverse of most paged calls here, so swapping them
	 * at a call site asks for the wrong page with no error.
	 */
	public static URequest getTableMessage(int size, int page, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("size",size);
		params.put("page",page);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(TAVBLE_MESSAGE), params, listener);
		return res;
	}

	/**
	 *
	 * 获取快速回复接口
	 *
	 * */
	public static URequest getQuickReplyList(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_QUCIL_REPLY), params, listener);
		return res;
	}



	/**
	 *
	 * 更新回复接口
	 * @param updateArrayIn
	 * */
	public static URequest updateQuickReplyList(String updateArrayIn , Response.ErrorListener listener) {
		// The whole reply set travels as one string under replyMessage; this method neither builds
		// nor checks its format, so the caller must serialize the list.
		RequestParams params = new RequestParams();
		params.put("replyMessage",updateArrayIn);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(MESSAGE_UPDATE_QUCIL_REPLY), params, listener);
		return res;
	}

	/**
	 * 获取图文订单详情
	 * @param consultingId
	 * @param listener
	 * @return
	 */
	public static URequest getConsltingDetail(int consultingId, Response.ErrorListener listener) {
		// Looks the detail up by consultingId alone, with no order id.
		RequestParams params = new RequestParams();
		params.put("consultingId", consultingId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_CONSULTING_DETAIL), params, listener);
		return res;
	}


	/**
	 *开通图文接口
	 * @param consultingId
	 * @param timeId
	 * @param listener
	 * @return
	 */
	public static URequest doChangeConsultingService(int consultingId, int timeId, Response.ErrorListener listener) {
		// Both ids are put as ints under consultingId and timeId and posted to
		// OPEN_CONSULTING_SERVICE.
		RequestParams params = new RequestParams();
		params.put("consultingId", consultingId);
		params.put("timeId", timeId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(OPEN_CONSULTING_SERVICE), params, listener);
		return res;
	}

	public static URequest getNeteaseAccountByToken(Response.ErrorListener listener) {
		// No token or other parameter is put here; the params object stays empty.
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_NIM_ACCOUNT), params, listener);
		return res;
	}

	public static URequest getAdvertise(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_ADVERTISE), params, listener);
		return res;
	}

	public static URequest getChatUserNimAccidByOrder(int orderid,Response.ErrorListener listener) {
		// Goes to an auth/ path rather than an Appointment/ one, with the order id as the only
		// key.
		RequestParams params = new RequestParams();
		params.put("orderId", orderid);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_OTHER_NIM_ACCID_BY_ORDER), params, listener);
		return res;

	}

	public static URequest getNewestApp(int versioncode, Response.ErrorListener listener) {
		// Uses the two-argument RequestParams constructor to seed VersionCode, the same form
		// doLogin uses for username.
		RequestParams params = new RequestParams("VersionCode",versioncode);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_NEWEST_APP), params, listener);
		return res;
	}

	/**
	 *
	 * @param scheduleType 排班类型
	 * @param listener
	 * @return
	 */
	public static URequest getRecentSchedule(int scheduleType,Response.ErrorListener listener) {
		// scheduleType is the only filter; the same key is sent by getCurDateSchedule,
		// getOneWeekSchedule, getScheduleCommon and saveSchedule, so one value should mean the
		// same type across them.
		RequestParams params = new RequestParams();
		params.put("scheduleType", scheduleType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_RECENT_SCHEDULE), params, listener);
		return res;
	}

	/**
	 * 获取某一天的所有排班
	 * @param date
	 * @param scheduleType
	 * @param listener
	 * @return
	 */
	public static URequest getCurDateSchedule(String date,int scheduleType, Response.ErrorListener listener) {
		// date is sent as given under currentDate, with no parsing or formatting here, whereas
		// getScheduleCommon sends its date under scheduleDate.
		RequestParams params = new RequestParams();
		params.put("currentDate", date);
		params.put("scheduleType", scheduleType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_CURDATE_SCHEDULE), params, listener);
		return res;
	}


	/**
	 * 删除单条排班
	 * @param scheduleId
	 * @param listener
	 * @return
	 */
	public static URequest dodeleteSchedule(int scheduleId, Response.ErrorListener listener) {
		// The argument is named scheduleId but is sent as timeId; deleteScheduleTime builds the
		// identical request to the same path.
		RequestParams params = new RequestParams();
		params.put("timeId", scheduleId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(DELETE_SCHEDULE_TIME), params, listener);
		return res;
	}

	/**
	 * 编辑排班时间
	 * @param scheduleId
	 * @param servicePointId
	 * @param dateStr
	 * @param addressStr
	 * @param wholeDay
	 * @param timePoinString 非全天时传入
	 * @param listener
	 * @return
	 */
	public static URequest saveScheduleTime(int scheduleId, int servicePointId ,String dateStr, String addressStr, boolean wholeDay, String timePoinString, Response.ErrorListener listener) {
		// Posts to EDIT_SCHEDULE, and IsWholeDay is sent as a boolean in every call.
		RequestParams params = new RequestParams();
		params.put("scheduleId", scheduleId);
		params.put("servicePointsId", servicePointId);
		params.put("scheduleDate", dateStr);
		params.put("serviceAddressInfo", addressStr);
		params.put("IsWholeDay", wholeDay);
		// timeCoordString is added only for a partial day with a non-null string: wholeDay=true
		// drops it even if given, and null drops it without error. Here it is sent as the raw
		// string, while saveSchedule base64-encodes the same key.
		if(!wholeDay && timePoinString != null) {
			params.put("timeCoordString", timePoinString);
		}

		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(EDIT_SCHEDULE), params, listener);
		return res;
	}




	public static URequest AccIDNotTheSame(String loginAccid,String loginToken,String accId,String orderId,String userAccId,
										   Response.ErrorListener listener) {
		// Argument order and key names do not line up: loginAccid goes to localAccid, loginToken
		// to accToken, accId to expertAccid and userAccId to userAccid, so callers must pass them
		// in signature order. orderId is a String here, unlike most order ids in this class.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("localAccid",loginAccid);
		params.put("accToken",loginToken);
		params.put("userAccid",userAccId);
		params.put("expertAccid",accId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(NIM_NO_SAME), params, listener);
		return res;

	}

	public static URequest getInvitePeerInfo(String size, String page,
											 Response.ErrorListener listener) {
		// size and page are Strings passed through unchanged, so a caller holding ints must
		// convert them before calling.
		RequestParams params = new RequestParams();
		params.put("size",size);
		params.put("page",page);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(INVITE_PEER_INFO), params, listener);
		return res;
	}

	/**
	 * 获取订单详情
	 * @param orderid
	 * @param desktopId
	 * @param messageId
	 * @param listener
	 * @return
	 */
	public static URequest getOrderDetail(int orderid,int desktopId,int messageId, Response.ErrorListener listener) {
		// Needs all three ids; getOrderDetailNew reaches a different path with only orderId and
		// messageId.
		RequestParams params = new RequestParams();
		params.put("orderId",orderid);
		params.put("desktopId",desktopId);
		params.put("messageId",messageId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(ORDER_DETAIL), params, listener);
		return res;

	}

	/**
	 * 设置netease消息已读
	 * @param messageID
	 * @param orderId
	 * @param listener
	 * @return
	 */
	public static URequest setNimMsgIsRead(String messageID, int orderId, Response.ErrorListener listener) {
		// messageID is a String while orderId is an int; they are put under messageId and orderId.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("messageId",messageID);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SET_MESSAGE_READ), params, listener);
		return res;
	}


	/**
	 *  结束图文咨询
	 * @param orderId
	 * @param consultingType
	 * @param listener
	 * @return
	 */
	public static URequest doEndChat(int orderId, int consultingType ,Response.ErrorListener listener) {
		// endType is fixed to 4 for every call; doEndTXYChat builds the same three keys and values
		// and differs only in the path it posts to.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("consultingId",consultingType);
		params.put("endType",4);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(END_CHAT), params, listener);
		return res;
	}

	/**
	 * 三方结束咨询
	 * @param orderId
	 * @param consultingType
	 * @param listener
     * @return
     */
	public static URequest doEndTXYChat(int orderId, int consultingType ,Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("consultingId",consultingType);
		params.put("endType",4);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(END_TXY_CHAT), params, listener);
		return res;
	}

	/**
	 * 获取订单列表
	 * @param targetPage
	 * @param size
	 * @param type
	 * @param listener
     * @return
     */
	public static URequest getOrderList(int targetPage, int size,int type, Response.ErrorListener listener) {
		// dataType stays an int while page and size are turned into strings by concatenation, so
		// targetPage=2, size=10, type=1 sends dataType=1, page="2", size="10".
		RequestParams params = new RequestParams();
		params.put("dataType",type);
		params.put("page",""+targetPage);
		params.put("size",""+size);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(ORDER_LIST), params, listener);
		return res;
	}


	/**
	 * 确认订单
	 * @param orderId
	 * @return
	 */
	public static URequest doConfrimOrder(int orderId, Response.ErrorListener listener) {
		// The key is lower-case orderid and the value is turned into a string, so orderId=42 is
		// sent as orderid="42"; doEndOrder uses the same key form.
		RequestParams params = new RequestParams();
		params.put("orderid",""+orderId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CONFIRM_ORDER), params, listener);
		return res;
	}


	/**
	 * 结束订单
	 * @param orderId
	 * @param listener
     * @return
     */
	public static URequest doEndOrder(int orderId, Response.ErrorListener listener) {
		// Same single orderid string key as doConfrimOrder, posted to END_ORDER instead.
		RequestParams params = new RequestParams();
		params.put("orderid",""+orderId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(END_ORDER), params, listener);
		return res;
	}





	/**
	 *  获取问题列表接口
	 *  传入type id 为null请求全部类型
	 * */
	public static URequest getQuestionList(String type_id, int page,int size,Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		// Only null leaves type_id out; an empty string is still put and sent, unlike
		// uploadExpertPicture and searchExperts, which skip empty values through
		// TextUtils.isEmpty.
		if(type_id!=null){
			params.put("type_id",type_id);
		}
		// page and size are sent as strings, so page=1, size=15 gives "1" and "15".
		params.put("page",""+page);
		params.put("size",""+size);

		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_QUESTON_LIST), params, listener);
		return res;

	}



	/**
	 *  获取问题类型接口
	 * */
	public static URequest getQuestionTypes(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_QUESTON_TYPE), params, listener);
		return res;

	}

	public static URequest setQuetiondDiggStatus(int question_id,int digg_status,Response.ErrorListener listener){
		// Both ints are turned into strings before being put, under the keys id and digg_status.
		RequestParams params = new RequestParams();
		params.put("id",""+question_id);
		params.put("digg_status",""+digg_status);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SET_DIGG_STATUS), params, listener);
		return res;
	}

	/**
	 * 获取收支明细
	 * @param year
	 * @param month
	 * @param pageNo
	 * @param listener
     * @return
     */
	public static URequest trainsactionDetails(int year, int month, int pageNo, int pageSize,Response.ErrorListener listener){
		// Only page is converted, through String.valueOf; year, month and size stay ints. With
		// pageNo=3 and pageSize=20, page goes out as "3" and size as 20.
		RequestParams params = new RequestParams();
		params.put("year",year);
		params.put("month",month);
		params.put("page",String.valueOf(pageNo));
		params.put("size",pageSize);
		URequestForJson res = new URequestForJson(VolleyUtil
		.getAbsoluteUrl(TRANSACTIONS_DETAILS), params, listener);
		return res;

	}

	public static URequest getUnConfirmOrderList(Response.ErrorListener listener){
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(UNCONFIRM_ORDER_LIST), params, listener);
		return res;
	}

	public static URequest getExpertBalance(Response.ErrorListener listener){
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_EXPERT_BALANCE), params, listener);
		return res;
	}

	public static URequest getWithdrawActualAmount(String enterAmount,Response.ErrorListener listener){
		// The entered amount is the caller's string with no parsing or rounding here, so its
		// number format is whatever the caller supplies.
		RequestParams params = new RequestParams();
		params.put("EnterAmount",enterAmount);


		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_WITHDRAW_ACTUAL_AMOUNT), params, listener);
		return res;
	}

	public static URequest invitePatientsExtend(int inviteType, Response.ErrorListener listener) {
		// InviteType, with a capital I, is the only key and is sent as an int.
		RequestParams params = new RequestParams();
		params.put("InviteType",inviteType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(INVITE_PATIENTS_EXTEND), params, listener);
		return res;
	}

	/**
	 * 医生 通话传入type  是语音还是视频
	 * @param orderId
	 * @param listener
	 * @return
	 */
	public static URequest callUserCommon(int orderId,int type, String id , Response.ErrorListener listener) {
		// Posts orderId, type and imId to the path held in CALL_EXPERT_OPEN_SERVICE; the String id
		// goes under imId.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("type",type);
		params.put("imId",id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CALL_EXPERT_OPEN_SERVICE), params, listener);
		return res;
	}

	/**
	 * 医生团队 通话
	 * @param orderId
	 * @param listener
	 * @return
	 */
	public static URequest callUserIGSFace(int orderId, Response.ErrorListener listener) {
		// Uses CALL_AND_BOOK_TIME with only orderId, with no type or imId, unlike callUserCommon.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CALL_AND_BOOK_TIME), params, listener);
		return res;
	}

	public static URequest setServicePrice(int consultingId, String priceString, Response.ErrorListener listener) {
		// The consulting id goes under the key consultionId, spelled that way, and the price as a
		// caller-formatted string; renaming either key changes what the server receives.
		RequestParams params = new RequestParams();
		params.put("consultionId",consultingId);
		params.put("price",priceString);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SET_SERVICE_PRICE), params, listener);
		return res;

	}

	public static URequest getIdentityList(int serviceType, Response.ErrorListener listener) {
		// The argument serviceType is sent under serviceTypeId as an int.
		RequestParams params = new RequestParams();
		params.put("serviceTypeId",serviceType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_IDENTITY_LIST), params, listener);
		return res;

	}

	public static URequest saveExpertSummary(String personInfoPersonal, Response.ErrorListener listener) {
		// The whole personal summary travels as one string under personInfo.
		RequestParams params = new RequestParams();
		params.put("personInfo",personInfoPersonal);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SAVE_EXPERT_SUMMARY), params, listener);
		return res;

	}


	public static URequest getExpertFansList(final int targetPage,final int pageSize, Response.ErrorListener listener) {
		// page is converted to a string while size stays an int; getExpertViewList follows the
		// same pattern on its own path.
		RequestParams params = new RequestParams();
		params.put("page",String.valueOf(targetPage));
		params.put("size",pageSize);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_EXPERT_FANS_LIST), params, listener);
		return res;
	}


	public static URequest getExpertViewList(final int targetPage, final int pageSize, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("page",String.valueOf(targetPage));
		params.put("size",pageSize);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_EXPERT_VIEW_LIST), params, listener);
		return res;

	}

	public static URequest getExpertProfile( Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_EXPERT_PROFILE), params, listener);
		return res;
	}


	/**
	 *
	 * @param lifeImg 1.生活照
	 * @param jobCrad 2.执业证
	 * @param jobCradMore 3.其他证件
	 * @param cardIDPositive 身份证正面
	 * @param cardIDReverse 身份证反面
	 * @param listener
	 * @return
     */
	public static URequest uploadExpertPicture(String lifeImg, String jobCrad, String jobCradMore,
											   String cardIDPositive, String cardIDReverse,
				Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		// Each image is added only when TextUtils.isEmpty is false, that is, neither null nor
		// zero-length, so a caller can send a partial update: passing only lifeImg sends just
		// LifePhotosPic. If all five are empty, the request goes out with empty params.
		if(!TextUtils.isEmpty(lifeImg)){
			params.put("LifePhotosPic",lifeImg);
		}

		if(!TextUtils.isEmpty(jobCrad)){
			params.put("jobImage",jobCrad);
		}

		if(!TextUtils.isEmpty(jobCradMore)){
			params.put("jobSuppleImage",jobCradMore);
		}

		if(!TextUtils.isEmpty(cardIDPositive)){
			params.put("IdCardPicPositive",cardIDPositive);
		}

		if(!TextUtils.isEmpty(cardIDReverse)){
			params.put("IdCardPicReverse",cardIDReverse);
		}


		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(UPLOAD_EXPERT_PROFILE), params, listener);
		return res;
	}

	public static URequest updateExpertSignature(String signature, Response.ErrorListener listener) {
		// The signature text is sent unchanged under signatureInfo.
		RequestParams params = new RequestParams();
		params.put("signatureInfo",signature);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(UPDATE_EXPERT_SIGNATURE), params, listener);
		return res;
	}

	public static URequest getChatOrderLimit(int orderid, int consultingId, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("orderId",orderid);
		params.put("consultingId",consultingId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CHAT_ORDER_LIMIT), params, listener);
		return res;
	}


	/**
	 * 医生获取驰援状态信息
	 * @param listener
	 * @return
     */
	public static URequest expertCollect(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(EXPERT_COLLECT), params, listener);
		return res;
	}

	/**
	 * 服务用户评论
	 * @param listener
	 * @return
     */
	public static URequest getUserCommentList(int serviceType,int targetPage,int size, Response.ErrorListener listener) {
		// The argument named serviceType is sent as desktopId; page and size go in as ints.
		RequestParams params = new RequestParams();
		params.put("desktopId",serviceType);
		params.put("page",targetPage);
		params.put("size",size);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(EXPERT_COMMENT_LIST), params, listener);
		return res;
		
	}

	public static URequest getHistoryService(int size, int page,String key, Response.ErrorListener listener) {
		// No null or empty check is made on key, unlike searchExperts, which skips an empty search
		// key.
		RequestParams params = new RequestParams();
		params.put("size",size);
		params.put("page",page);
		params.put("key",key);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_HISTORY_SERVICE), params, listener);
		return res;
	}

	public static URequest getFreeRevisitCount(Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_FREE_REVISIT_COUNT), params, listener);
		return res;
	}

	public static URequest setFreeRevisitCount(int id, int set_or_select,String selectedCount, Response.ErrorListener listener) {
		// set_or_select is sent as an int flag beside id, and selectedCount as a String under
		// count; this method does not check how the flag and the count relate.
		RequestParams params = new RequestParams();
		params.put("id",id);
		params.put("set_or_select",set_or_select);
		params.put("count",selectedCount);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SET_FREE_REVISIT_COUNT), params, listener);
		return res;
	}

	public static URequest getHistoryServiceDetail(int order_id, int size, int page, Response.ErrorListener listener) {
		// order_id goes under orderId; the signature order (order_id, size, page) differs from
		// getHistoryService (size, page, key).
		RequestParams params = new RequestParams();
		params.put("size",size);
		params.put("page",page);
		params.put("orderId",order_id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_HISTORY_SERVICE_DETAIL), params, listener);

		return res;
	}

	public static URequest getOrderChatInfo(int orderid,int msgid,int direct, Response.ErrorListener listener) {
		// direct and msgId are passed straight through with orderId; this method places no limits
		// on their values.
		RequestParams params = new RequestParams();
		params.put("direct",direct);
		params.put("msgId",msgid);
		params.put("orderId",orderid);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_ORDER_CHAT_DETAIL), params, listener);
		return res;

	}

	public static URequest sendChatMessage(int orderId, String messageUol, int contentType, Response.ErrorListener listener) {
		// messageUol is sent under content beside an int contentType; the content string is not
		// encoded here.
		RequestParams params = new RequestParams();
		params.put("content",messageUol);
		params.put("orderId",orderId);
		params.put("contentType",contentType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SEND_CHAT_MESSAGE), params, listener);

		return res;

	}

	public static URequest refreshVerifyCodeList(String phoneNum, int type,Response.ErrorListener errorListener) {
		// The phone number goes under mobile here, while sendMsgByCodes uses phone; both carry an
		// int type.
		RequestParams params = new RequestParams();
		params.put("mobile",phoneNum);
		params.put("type",type);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_AUTH_CODE), params, errorListener);
		return res;

	}

	public static URequest sendMsgByCodes(String phoneCodeString, String phoneNum, int type, int from, Response.ErrorListener errorListener) {
		// The signature takes the code first and the phone second, but the keys are phone and
		// code, so a call site that swaps the arguments would send the number as the code.
		RequestParams params = new RequestParams();
		params.put("phone",phoneNum);
		params.put("code",phoneCodeString);
		params.put("type",type);
		params.put("from",from);
		URequestForJson res = new URequestForJson(VolleyUtil .getAbsoluteUrl(SEND_MSG_BY_AUTH_CODE), params, errorListener);
		return res;

	}


	public static URequest cancleOrder(int type,int orderId, Response.ErrorListener listener) {
		// The first argument, type, is sent as consultingId and the second as lower-case orderid,
		// so callers must keep that order.
		RequestParams params = new RequestParams();
		params.put("orderid",orderId);
		params.put("consultingId",type);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(CANCLE_ORDER), params, listener);
		return res;
	}


	public static URequest addWithDraw(String bankName,String userName,String accountNo,String amount, Response.ErrorListener listener) {
		// All four values are Strings passed straight through, with userName mapped to
		// accountName; no checks on account number or amount are made here.
		RequestParams params = new RequestParams();
		params.put("bankName",bankName);
		params.put("accountName",userName);
		params.put("accountNo",accountNo);
		params.put("amount",amount);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(ADD_WITH_DRAW), params, listener);
		return res;
	}

	public static URequest submitUserInfo(RequestParams params, Response.ErrorListener listener) {
		// The only factory that takes a prebuilt RequestParams: the caller decides every key, and
		// this same object is handed to URequestForJson rather than rebuilt.
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SAVE_EXPERT_INFO), params, listener);
		return res;
	}

	public static URequest getNimInfoByOrderId(int orderId, Response.ErrorListener listener) {
		// The order id is the single key sent to GET_CHAT_INFO.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_CHAT_INFO), params, listener);
		return res;
	}

	public static URequest getExpertOtherInfo( Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_EXPERT_OTHER_INFO), params, listener);
		return res;
	}

	/**
	 * 科室信息
	 * @param version  科室信息版本
	 * @param listener
	 * @return
     */
	public static URequest getDepartmentsData(final int version, Response.ErrorListener listener) {
		// version is sent as an int under version; nothing here stores or compares it.
		RequestParams params = new RequestParams();
		params.put("version",version);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_DEPARTMENT_INFO), params, listener);
		return res;

	}

	public static URequest getAllArea( Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_ALLAREA_INFO), params, listener);
		return res;
	}

	public static URequest getJobByDepartment(int departmentId, int jobType, Response.ErrorListener listener) {
		// departmentId is an int here, but in searchExperts it is a String and optional.
		RequestParams params = new RequestParams();
		params.put("departmentId",departmentId);
		params.put("jobType",jobType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_JOB_INFO), params, listener);
		return res;

	}

	public static URequest deleteScheduleTime(int id, Response.ErrorListener listener) {
		// Builds the same timeId request to DELETE_SCHEDULE_TIME as dodeleteSchedule.
		RequestParams params = new RequestParams();
		params.put("timeId",id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(DELETE_SCHEDULE_TIME), params, listener);
		return res;
	}


	/**
	 *  获取排班概要
	 * @param scheduleType
	 * @param listener
	 * @return
     */
	public static URequest getOneWeekSchedule(final int scheduleType, Response.ErrorListener listener) {
		// Sends only scheduleType to GET_ONE_WEEK_SCHEDULE.
		RequestParams params = new RequestParams();
		params.put("scheduleType",scheduleType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_ONE_WEEK_SCHEDULE), params, listener);
		return res;

	}

	public static URequest getServiceAddress(int page,int size, Response.ErrorListener listener) {
		// page comes before size in the signature, and both are sent as ints.
		RequestParams params = new RequestParams();
		params.put("page",page);
		params.put("size",size);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_SERVICE_ADDRESS), params, listener);
		return res;
	}

	public static URequest addServiceAddress(int cityId, String address, Response.ErrorListener listener) {
		// No servicePointsID is sent, which is what separates adding from editServiceAddress.
		RequestParams params = new RequestParams();
		params.put("cityId",cityId);
		params.put("address",address);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(ADD_SERVICE_ADDRESS), params, listener);
		return res;
	}

	public static URequest deleteServiceAddress(int id, Response.ErrorListener listener) {
		// The id is put under servicePointsID with a capital ID, the same key editServiceAddress
		// uses.
		RequestParams params = new RequestParams();
		params.put("servicePointsID",id);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(DELETE_SERVICE_ADDRESS), params, listener);
		return res;

	}

	public static URequest editServiceAddress(int cityId, String detailAddress, int id,Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("servicePointsID",id);
		// isFromCertification is fixed at 0 on every edit; callers cannot change it through this
		// method.
		params.put("isFromCertification",0);
		params.put("cityId",cityId);
		params.put("address",detailAddress);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(EDIT_SERVICE_ADDRESS), params, listener);
		return res;
	}

	/**
	 * @param date
	 * @param scheduleType
	 * @return
     */
	public static URequest getScheduleCommon(String date, final int scheduleType, Response.ErrorListener listener) {
		// date is sent unchanged under scheduleDate together with the schedule type.
		RequestParams params = new RequestParams();
		params.put("scheduleDate",date);
		params.put("scheduleType",scheduleType);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_TEAM_TIME), params, listener);
		return res;

	}

	public static URequest saveSchedule(final int scheduleType, final int scheduleId, final int serviceAddressId, String dateEn, String timePoints, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("scheduleType",scheduleType);
		params.put("scheduleId",scheduleId);
		params.put("servicePointsId",serviceAddressId);
		params.put("scheduleDate",dateEn);
		//timePoints 需要base64的
		params.put("timeCoordString", EndecodeUtil.base64Encode2String(timePoints.getBytes()));
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SAVE_SCHEDULE), params, listener);
		return res;
	}

	//科室人员等

	public static URequest searchExperts(int nowPage,String  searchKey,String tagIds,String departmentId, Response.ErrorListener listener) {
		// Page size is fixed at 20, and each filter is added only when TextUtils.isEmpty is false;
		// searchExperts(1, "", null, "7", l) therefore sends page=1, size=20 and departmentId="7"
		// only.
		RequestParams params = new RequestParams();
		params.put("page",nowPage);
		params.put("size",20);
		if(!TextUtils.isEmpty(tagIds)){
			params.put("tags",tagIds);
		}

		if(!TextUtils.isEmpty(searchKey)){
			params.put("key",searchKey);
		}

		if(!TextUtils.isEmpty(departmentId)){
			params.put("departmentId",departmentId);
		}

		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(SEARCH_EXPERTS), params, listener);
		return res;
	}

	public static URequest checkExpertsCommonTime(String teamMemberIds, Response.ErrorListener listener) {
		// teamMemberIds goes as one prebuilt string under expertIdString; this method does not
		// join or split the ids.
		RequestParams params = new RequestParams();
		params.put("expertIdString",teamMemberIds);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_COMMON_TIME), params, listener);
		return res;
	}


	public static URequest GetTogetherScheduleCollect(String teamMemberIds, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("expertIdString",teamMemberIds);
		URequestForJson res = new URequestForJson(VolleyUtil
				.getAbsoluteUrl(GET_COMMON_TIME), params, listener);
		return res;
	}

	public static URequest getTogetherScheduleOneDate(String teamMemberIds, String date, Response.ErrorListener listener) {
		// Sends the same expertIdString key plus scheduleDate to GET_COMMON_TIME_ONE_DAY.
		RequestParams params = new RequestParams();
		params.put("scheduleDate",date);
		params.put("expertIdString",teamMemberIds);
		URequestForJson res = new URequestForJson(VolleyUtil.getAbsoluteUrl(GET_COMMON_TIME_ONE_DAY), params, listener);
		return res;
	}


	public static URequest submitOrder(String teamTimePoints, Response.ErrorListener listener) {
		// The chosen time points go as one string under scheduleTimeIdString, with no base64 step,
		// unlike saveSchedule.
		RequestParams params = new RequestParams();
		params.put("scheduleTimeIdString",teamTimePoints);
		URequestForJson res = new URequestForJson(VolleyUtil.getAbsoluteUrl(SUBMIT_ORDER), params, listener);
		return res;
	}

	public static URequest getOrderStatusOnly(int orderId, Response.ErrorListener listener) {
		// Sends only orderId to GET_ORDER_STATUS.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		URequestForJson res = new URequestForJson(VolleyUtil.getAbsoluteUrl(GET_ORDER_STATUS), params, listener);
		return res;
	}

	public static URequest cancleTeamOrder(int orderId, Response.ErrorListener listener) {
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		URequestForJson res = new URequestForJson(VolleyUtil.getAbsoluteUrl(CANCLE_TTEAM_ORDER), params, listener);
		return res;

	}

	/**
	 * 获取订单详情(新)
	 * @param orderId
	 * @param messageId
	 * @param listener
     * @return
     */
	public static URequest getOrderDetailNew(int orderId,int messageId, Response.ErrorListener listener) {
		// Leaves out the desktopId that getOrderDetail sends, and posts to NEW_ORDER_DETAIL.
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("messageId",messageId);
		URequestForJson res = new URequestForJson(VolleyUtil.getAbsoluteUrl(NEW_ORDER_DETAIL), params, listener);
		return res;
	}
}
