/*
 * Holds a user's profile as plain fields with getters and setters, and maps a subset of them to
 * and from a Struct keyed by numeric slots through the Bean hooks createStruct, serializeTo and
 * parseFrom. serializeTo writes slots 1 to 9, and parseFrom reads slots 1 to 10. When parseFrom is
 * handed a descendant node, it first walks up the parents to the node of this class's type.
 * createQuake returns a new UserInfo only for this class's own type. equals and hashCode use the
 * id string when it is non-empty and otherwise fall back to Bean's versions.
 */
package com.obnelia.yuedashi.model;

import com.obnelia.base.data.core.Bean;
import com.obnelia.base.data.core.Quake;
import com.obnelia.base.data.core.Struct;
import com.obnelia.base.util.StringUtils;

/**
 * 用户信息
 */
public class UserInfo extends Bean  {
	/**
	 * An instance field, not static, so it is assigned only after Bean's constructor returns; any
	 * code that reads it while super() is still running gets 0. It tags the Struct from
	 * createStruct and is the target type for the parent walk in parseFrom.
	 */
	protected final int TYPE_USER_INFO = generateType(1, -1901174088);

	/**
	 * 用户Id
	 */
	private String id;
	/**
	 * Struct slots 1 to 9 carry id, name, headIcon, hospital, level, ratio, balance, people_no and
	 * good_no in that order; no other field goes through the Struct except Check on read.
	 */
	private String name;// 姓名
	private String headIcon;// 头像
	private String certIcon;// 证书
	private String certSupple;// 证书补充
	private String hospital;// 医院
	private String level;// 等级
	private int levelid;//职称
	private String invitCode;// 邀请码
	/**
	 * Stored as a float, while the peer-level value below is a String; slot 6 carries this one as
	 * a float.
	 */
	private float ratio;// 邀请实际提成比例
	private String invitePeerRewards;// 同级邀请提成比例
	/**
	 * serializeTo writes this to slot 7 with no null check, while slots 1 to 5 are skipped when
	 * null.
	 */
	private String balance;// 余额
	private int people_no;// 粉丝数
	private int good_no;// 擅长数
	private String token;
	/**
	 * Marked transient, like goodAt, goodAtId, areaId and cityId, so Java serialization and Gson's
	 * defaults skip it, and a restored object holds null or 0 here.
	 */
	transient private String address;
	private String department;
	private String organization;// 执业单位
	private String phone;// 账户名称
	transient private String goodAt;

	transient private String goodAtId;
	/**
	 * areaId and cityId have package access, so other classes in this package can change them
	 * without the setters.
	 */
	transient int areaId;
	transient int cityId;
	private int newCityId;
	private String yunXinNumber;

	private int departmentId;
	/**
	 * Capitalized field with accessors getCheck and setCheck; parseFrom fills it from slot 10, and
	 * serializeTo writes no slot 10.
	 */
	private boolean Check;
	private int hospitalId;

	/**
	 * Package-private, with public accessors getTmpData and setTmpData; nothing else in this class
	 * reads it.
	 */
	int tmpData;
	private String serviceaddress;
	private String storesAddress;// 服务网点
	private String storesCity;// 服务城市

	private String serviceTitle;// 自定义服务题目
	private String serviceLink;// 自定义服务链接

	/**
	 * Package-private, like tmpData, and reached from outside the package only through
	 * getServicePointsID and setServicePointsID.
	 */
	int servicePointsID;
	private int isSubmitConsulting;
	private int isPriceSet;
	private int consultingNumber;
	private String serviceNumber;
	private String imgQrcode;

	private String imgpeerQrcode;

	private int storesNumber;


	private int isHaveSign;
	private String signature;
	private int isHaveProfile;
	private String personalProfile;
	private String lifePhoto;
	private int isHaveLayer;
	private int serviceId;
	private int isHaveJobImage;
	private int isHaveLifePhotos;
	private String idcardPositive;
	private String idcardInverse;
	private int isHaveIdCardPhotos;
	private String inviteRewards;

	private int totalFans;// 我的粉丝
	private int lifePhotosState;//个人生活照是否提交审核 0已提交 1未提交审核 2审核通过 3审核失败
	private int idInfoState;//个人实名照是否提交审核 0已提交 1未提交审核 2审核通过 3审核失败
	private int endType;//线上的 0：普通账号 1：自动审核
	/**
	 * The capitalized UserAccId is a separate field from accId further down; each has its own
	 * getter and setter.
	 */
	private String UserAccId;
	private int accType;

	private String imToken;//云信tocken
	private String netimAttachment;
	/**
	 * A separate field from jobTypeId and jobType, each with its own accessors.
	 */
	private int JobTitleLevel;//职称iD
	private int jobTypeId;
	private String accId;

	/**
	 * The accessors for introductionFrom, orderStatus, parentDepartmentId and several later fields
	 * sit above their declarations. Java allows a field to be used inside methods before it is
	 * declared, and none of these fields has an initializer, so their position has no effect.
	 */
	public int getIntroductionFrom() {
		return introductionFrom;
	}

	public void setIntroductionFrom(int introductionFrom) {
		this.introductionFrom = introductionFrom;
	}

	private int introductionFrom;

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	private int orderStatus;

	public int getParentDepartmentId() {
		return parentDepartmentId;
	}

	public void setParentDepartmentId(int parentDepartmentId) {
		this.parentDepartmentId = parentDepartmentId;
	}

	private int parentDepartmentId;

	public String getUserAccId() {
		return UserAccId;
	}

	/**
	 * The parameter differs from the field only in letter case, so the unqualified assignment
	 * targets the field; setJobTitleLevel and setHaveNewFan work the same way.
	 */
	public void setUserAccId(String userAccId) {
		UserAccId = userAccId;
	}

	public int getAccType() {
		return accType;
	}

	public void setAccType(int accType) {
		this.accType = accType;
	}

	public int getEndType() {
		return endType;
	}

	public void setEndType(int endType) {
		this.endType = endType;
	}

	public int getOpenConsultingService() {
		return openConsultingService;
	}

	public void setOpenConsultingService(int openConsultingService) {
		this.openConsultingService = openConsultingService;
	}

	private int openConsultingService;
	public String getInviteRewards() {
		return inviteRewards;
	}

	public void setInviteRewards(String inviteRewards) {
		this.inviteRewards = inviteRewards;
	}

	public String getInvitePeerRewards() {
		return invitePeerRewards;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPersonalProfile() {
		return personalProfile;
	}

	public void setPersonalProfile(String personalProfile) {
		this.personalProfile = personalProfile;
	}

	public int getIsHaveSign() {
		return isHaveSign;
	}

	public void setIsHaveSign(int isHaveSign) {
		this.isHaveSign = isHaveSign;
	}

	public int getIsHaveProfile() {
		return isHaveProfile;
	}

	public void setIsHaveProfile(int isHaveProfile) {
		this.isHaveProfile = isHaveProfile;
	}

	public int getIdInfoState() {
		return idInfoState;
	}

	public void setIdInfoState(int idInfoState) {
		this.idInfoState = idInfoState;
	}

	public int getLifePhotosState() {
		return lifePhotosState;
	}

	public void setLifePhotosState(int lifePhotosState) {
		this.lifePhotosState = lifePhotosState;
	}

	public int getIsSubmitConsulting() {
		return isSubmitConsulting;
	}

	public void setIsSubmitConsulting(int isSubmitConsulting) {
		this.isSubmitConsulting = isSubmitConsulting;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void setInvitePeerRewards(String invitePeerRewards) {
		this.invitePeerRewards = invitePeerRewards;
	}

	public int getTotalFans() {
		return totalFans;
	}

	public void setTotalFans(int totalFans) {
		this.totalFans = totalFans;
	}

	public String getImToken() {
		return imToken;
	}

	public void setImToken(String imToken) {
		this.imToken = imToken;
	}
	
	public String getNetimAttachment() {
		return netimAttachment;
	}

	public void setNetimAttachment(String netimAttachment) {
		this.netimAttachment = netimAttachment;
	}

	public int getJobTitleLevel() {
		return JobTitleLevel;
	}

	public void setJobTitleLevel(int jobTitleLevel) {
		JobTitleLevel = jobTitleLevel;
	}


	public int getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public int getIsPriceSet() {
		return isPriceSet;
	}

	public void setIsPriceSet(int isPriceSet) {
		this.isPriceSet = isPriceSet;
	}

	public int getConsultingNumber() {
		return consultingNumber;
	}

	public void setConsultingNumber(int consultingNumber) {
		this.consultingNumber = consultingNumber;
	}

	private int anchor;

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getIsHaveJobImage() {
		return isHaveJobImage;
	}

	public void setIsHaveJobImage(int isHaveJobImage) {
		this.isHaveJobImage = isHaveJobImage;
	}



	public int getNewCityId() {
		return newCityId;
	}

	public void setNewCityId(int newCityId) {
		this.newCityId = newCityId;
	}

	public String getStoresCity() {
		return storesCity;
	}

	public void setStoresCity(String storesCity) {
		this.storesCity = storesCity;
	}

	/**
	 * 0:执业单位为经销商 1:执业单位为其他
	 */
	private int jobType;

	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	private String detailedAddress;

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}

	public String getServiceLink() {
		return serviceLink;
	}

	public void setServiceLink(String serviceLink) {
		this.serviceLink = serviceLink;
	}

	public int getIsHaveLayer() {
		return isHaveLayer;
	}

	public void setIsHaveLayer(int isHaveLayer) {
		this.isHaveLayer = isHaveLayer;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getImgQrcode() {
		return imgQrcode;
	}

	public void setImgQrcode(String imgQrcode) {
		this.imgQrcode = imgQrcode;
	}

	public String getImgpeerQrcode() {
		return imgpeerQrcode;
	}

	public void setImgpeerQrcode(String imgpeerQrcode) {
		this.imgpeerQrcode = imgpeerQrcode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoresAddress() {
		return storesAddress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStoresAddress(String storesAddress) {
		this.storesAddress = storesAddress;
	}

	public int getTmpData() {
		return tmpData;
	}

	public void setTmpData(int tmpData) {
		this.tmpData = tmpData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getCertIcon() {
		return certIcon;
	}

	/**
	 * The parameter is named uri and is stored into certIcon unchanged.
	 */
	public void setCertIcon(String uri) {
		certIcon = uri;
	}

	public String getCertSupple() {
		return certSupple;
	}

	public void setCertSupple(String certSupple) {
		this.certSupple = certSupple;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	public int getLevelid() {
		return levelid;
	}

	public void setLevelid(int levelid) {
		this.levelid = levelid;
	}

	public String getInvitCode() {
		return invitCode;
	}

	public void setInvitCode(String invitCode) {
		this.invitCode = invitCode;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getPeople_no() {
		return people_no;
	}

	public void setPeople_no(int people_no) {
		this.people_no = people_no;
	}

	public int getGood_no() {
		return good_no;
	}

	public void setGood_no(int good_no) {
		this.good_no = good_no;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getGoodAtId() {
		return goodAtId;
	}

	/**
	 * The parameter named id shadows the String field id, and the body assigns the parameter's
	 * value to goodAtId, so the user id is not touched; setHospitalId and setDepartmentId follow
	 * the same pattern.
	 */
	public void setGoodAtId(String id) {
		this.goodAtId = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int id) {
		this.hospitalId = id;
	}

	public boolean getCheck() {
		return Check;
	}

	public void setCheck(boolean Check) {
		this.Check = Check;
	}

	public String getServiceaddress() {
		return serviceaddress;
	}

	public void setServiceaddress(String serviceaddress) {
		this.serviceaddress = serviceaddress;
	}

	public int getServicePointsID() {
		return servicePointsID;
	}

	public void setServicePointsID(int servicePointsID) {
		this.servicePointsID = servicePointsID;
	}

	public void setDepartmentId(int id) {
		this.departmentId = id;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getStoresNumber() {
		return storesNumber;
	}

	public void setStoresNumber(int storesNumber) {
		this.storesNumber = storesNumber;
	}

	private int orderNum;

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	private float amount;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getLifePhoto() {
		return lifePhoto;
	}

	public void setLifePhoto(String lifePhoto) {
		this.lifePhoto = lifePhoto;
	}

	public String getIdcardPositive() {
		return idcardPositive;
	}

	public void setIdcardPositive(String idcardPositive) {
		this.idcardPositive = idcardPositive;
	}

	public String getIdcardInverse() {
		return idcardInverse;
	}

	public void setIdcardInverse(String idcardInverse) {
		this.idcardInverse = idcardInverse;
	}

	public int getIsHaveLifePhotos() {
		return isHaveLifePhotos;
	}

	public void setIsHaveLifePhotos(int isHaveLifePhotos) {
		this.isHaveLifePhotos = isHaveLifePhotos;
	}

	public int getIsHaveIdCardPhotos() {
		return isHaveIdCardPhotos;
	}

	public void setIsHaveIdCardPhotos(int isHaveIdCardPhotos) {
		this.isHaveIdCardPhotos = isHaveIdCardPhotos;
	}

	public String getYunXinNumber() {
		return yunXinNumber;
	}

	public void setYunXinNumber(String yunXinNumber) {
		this.yunXinNumber = yunXinNumber;
	}

	private boolean isHaveNewFan;

	/**
	 * The getter has the same name as the boolean field, and the setter drops the is prefix.
	 */
	public boolean isHaveNewFan() {
		return isHaveNewFan;
	}

	public void setHaveNewFan(boolean haveNewFan) {
		isHaveNewFan = haveNewFan;
	}

	/**
	 * Each constructor calls Bean's no-arg constructor first; the one-argument form sets only
	 * name, and the three-argument form sets name, phone and token, leaving every other field at
	 * its default.
	 */
	public UserInfo() {
		super();
	}

	public UserInfo(String name) {
		super();
		this.name = name;
	}

	public UserInfo(String name, String phone, String token) {
		super();
		this.name = name;
		this.phone = phone;
		this.token = token;
	}

	@Override
	protected Struct createStruct() {
		// Named with an empty string and typed TYPE_USER_INFO, so parseFrom reads such a Struct
		// directly without walking parents.
		Struct struct = new Struct("", TYPE_USER_INFO);

		return struct;
	}

	@Override
	protected Quake createQuake(int type) {
		// 如果成员包含有其它数据结构对象，那么需要返回对应的对象
		switch (getId(type)) {
		case 1:
			if (type == TYPE_USER_INFO) {
				return new UserInfo();
			}
			break;
		}
		return null;
	}

	@Override
	protected boolean serializeTo(Struct struct) {
		// 把成员数据转换到目标对象里
		if (id != null) {
			struct.setString(1, "", id);
		}
		if (name != null) {
			struct.setString(2, "", name);
		}
		if (headIcon != null) {
			struct.setString(3, "", headIcon);
		}
		if (hospital != null) {
			struct.setString(4, "", hospital);
		}
		if (level != null) {
			struct.setString(5, "", level);
		}
		// Slots 6 to 9 are written on every call: primitives carry their current value (0 if never
		// set), and balance is written even when null.
		struct.setFloat(6, "", ratio);
		struct.setString(7, "", balance);
		struct.setInt(8, "", people_no);
		struct.setInt(9, "", good_no);

		// Always returns true; the results of the set calls are not checked.
		return true;
	}

	@Override
	protected boolean parseFrom(Struct struct) {
		// 把目标对象成员转换到实体里
		if (struct == null) {
			// A null Struct counts as success and leaves every field unchanged.
			return true;
		}

		// 如果目标对象类型不是自己，那么就要向上层寻找 UserInfo 所在的节点
		if (struct.getType() > TYPE_USER_INFO) {
			while (true) {
				struct = struct.getParent();
				if (struct == null) {
					return false;
				}

				if (struct.getType() == TYPE_USER_INFO) {
					break;
				}
			}
		}

		// Every listed field is overwritten from its slot, so whatever the getters return for a
		// slot that was never set replaces the current value.
		id = struct.getString(1);
		name = struct.getString(2);
		headIcon = struct.getString(3);
		hospital = struct.getString(4);
		level = struct.getString(5);
		ratio = struct.getFloat(6);
		balance = struct.getString(7);
		people_no = struct.getInt(8);
		good_no = struct.getInt(9);
		Check = struct.getBoolean(10);

		return true;
	}

	public boolean equals(Object obj) {
		boolean bRet = false;
		if (obj != null && obj instanceof UserInfo) {
			if (obj == this) {
				return true;
			}

			UserInfo another = (UserInfo) obj;
			// Two users with equal non-empty ids are equal whatever their other fields hold. When
			// either id is empty, or both are set but differ, the result comes from Bean's equals.
			if (!StringUtils.isEmpty(another.getId())
					&& !StringUtils.isEmpty(getId())) {
				if (another.getId().equals(getId())) {
					return true;
				}
			}

			bRet = super.equals(obj);
		}

		return bRet;
	}

	@Override
	public int hashCode() {
		// Matches the id rule in equals, so two users with equal non-empty ids get equal hashes;
		// otherwise Bean's hash is used.
		if (!StringUtils.isEmpty(getId())) {
			return getId().hashCode();
		}
		return super.hashCode();
	}
}
