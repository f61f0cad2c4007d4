/*
 * Keeps the user's profile and settings in the "userDetails" SharedPreferences file and mirrors
 * most of them in an in-memory UserInfo. init opens the file and then calls prepareUserInfo to
 * build the UserInfo from it. The other methods use the preferences field without a null check, so
 * init has to run first; only getAuthStatus opens the file itself. Setters write through: each
 * updates the UserInfo and then commits the same value to the file. Getters return the cached
 * value and read the file again only when that value is empty or 0, so empty and 0 count as not
 * yet loaded. Some keys skip the cache and are read from the file on every call: schedule type,
 * user id, auth status, tmpHospital and tmpJob. tmpData and the Bundle are kept in memory only.
 */
package com.obnelia.yuedashi.model;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 1. The class is used for dealing with the data.
 */
public class LocalModel {

    private final static String TAG = "LocalModel";

    /**
     * Handle on the "userDetails" file. It is null until init or getAuthStatus assigns it, and
     * most setters and getters use it without checking.
     */
    SharedPreferences userLocalDatabase;
    /**
     * In-memory mirror of the stored values. prepareUserInfo and clearUserData replace it.
     * getUserInfo and the setters create an empty one when it is null.
     */
    private UserInfo userInfo;

    /**
     * A Bundle passed between callers through setBundle and getBundle. It starts empty rather than
     * null and is never written to the file.
     */
    Bundle bundle = new Bundle();

    /**
     * Mode 0 is Context.MODE_PRIVATE. The application context makes the handle independent of any
     * one screen. prepareUserInfo reads through this field, so it has to be called after the
     * assignment.
     */
    public void init() {
        userLocalDatabase = ContextManager.getApplicationContext().getSharedPreferences("userDetails", 0);
        prepareUserInfo();
    }

    //from shared preferences prepare the user info.
    public void prepareUserInfo() {
        // When "isLogin" is false, only the stored phone is copied into a fresh UserInfo. Every
        // other field stays empty until its getter loads it from the file. When the flag is true,
        // name, phone and token are read together. In both branches a missing key gives "".
        if (userLocalDatabase.getBoolean("isLogin", false) == false) {
            userInfo = new UserInfo();
            userInfo.setPhone(userLocalDatabase.getString("phone", ""));
            return;
        }
        String name = userLocalDatabase.getString("name", "");
        String phone = userLocalDatabase.getString("phone", "");
        String token = userLocalDatabase.getString("token", "");
        userInfo = new UserInfo(name, phone, token);
    }

    public void setScheduleType(int type) {
        // The schedule type bypasses UserInfo: it is written straight to the file, and
        // getScheduleType reads it back on each call, giving 0 when it was never set. commit()
        // writes synchronously on the calling thread.
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("scheduleType", type);
        userLocalDatabaseEditor.commit();
    }

    public int getScheduleType() {
        return userLocalDatabase.getInt("scheduleType", 0);
    }

    /**
     * Write-through pattern shared by the setters below. The cache is created if needed and
     * updated first, and then the same value is committed under its key. A later getter finds the
     * value in memory, and after a restart it is found in the file.
     */
    public void setName(String name) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setName(name);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("name", name);
        userLocalDatabaseEditor.commit();
    }

    /**
     * get the name of user.
     *
     * @return name the name of the user
     */
    public String getName() {
        String name = "";
        // With no UserInfo at all, the localized R.string.your_name text is returned instead of
        // "". The text is looked up through the main activity's resources.
        if (userInfo == null) {
            name = ContextManager.getMainActivity().getResources().getString(R.string.your_name);
        } else {
            // An empty cached name causes one read of "name". The result is cached only when it is
            // non-empty. A user with no stored name therefore gets "", and the file is read again
            // on the next call.
            if (StringUtils.isEmpty(userInfo.getName())) {
                name = userLocalDatabase.getString("name", "");
                if (StringUtils.isEmpty(name)) {
                    name = "";
                } else {
                    userInfo.setName(name);
                }
            } else
                name = userInfo.getName();
        }
        return name;
    }

    public String getUserAccId() {
        String name = "";
        if (userInfo != null) {
            // The key "UserAccId" starts with a capital U and is a separate stored value from the
            // "accId" key used by setAccId and getAccId. When there is no cache, the stored value
            // is returned without creating one.
            if (StringUtils.isEmpty(userInfo.getUserAccId())) {
                userInfo.setUserAccId(userLocalDatabase.getString("UserAccId", ""));
            }
            name = userInfo.getUserAccId();
        } else {
            name = userLocalDatabase.getString("UserAccId", "");
        }
        return name;
    }

    public void setServiceLink(String serviceLink) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setServiceLink(serviceLink);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("serviceLink", serviceLink);
        userLocalDatabaseEditor.commit();
    }

    public String getServiceLink() {
        // Lazy-load pattern used by most getters: an empty cached value is taken as not loaded and
        // replaced by the stored one, or "" if the key is absent. Example: after a restart with
        // isLogin true, prepareUserInfo fills only name, phone and token. The first getServiceLink
        // call therefore reads "serviceLink", and later calls return the cached copy.
        if (userInfo == null || StringUtil.isEmpty(userInfo.getServiceLink())) {
            userInfo.setServiceLink(userLocalDatabase.getString("serviceLink", ""));
        }
        return userInfo.getServiceLink();
    }

    public void setServiceTitle(String serviceTitle) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setServiceTitle(serviceTitle);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("serviceTitle", serviceTitle);
        userLocalDatabaseEditor.commit();
    }

    public String getServiceTitle() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getServiceTitle())) {
            userInfo.setServiceTitle(userLocalDatabase.getString("serviceTitle", ""));
        }
        return userInfo.getServiceTitle();
    }

    public void setImToken(String imToken) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setImToken(imToken);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("imToken", imToken);
        userLocalDatabaseEditor.commit();
    }

    public String getImToken() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getImToken())) {
            userInfo.setImToken(userLocalDatabase.getString("imToken", ""));
        }
        return userInfo.getImToken();
    }

    public void setAccId(String accId) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setAccId(accId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("accId", accId);
        userLocalDatabaseEditor.commit();
    }

    public String getAccId() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getAccId())) {
            userInfo.setAccId(userLocalDatabase.getString("accId", ""));
        }
        return userInfo.getAccId();
    }

    public void setInviteRewards(String inviteRewards) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setInviteRewards(inviteRewards);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("inviteRewards", inviteRewards);
        userLocalDatabaseEditor.commit();
    }

    public String getInviteRewards() {
        if (userInfo == null || StringUtils.isEmpty(userInfo.getInviteRewards())) {
            userInfo.setInviteRewards(userLocalDatabase.getString("inviteRewards", ""));
        }
        return userInfo.getInviteRewards();
    }

    public void setInvitePeerRewards(String invitePeerRewards) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setInvitePeerRewards(invitePeerRewards);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("invitePeerRewards", invitePeerRewards);
        userLocalDatabaseEditor.commit();
    }

    public String getInvitePeerRewards() {
        if (userInfo == null ||StringUtils.isEmpty(userInfo.getInvitePeerRewards())) {
            userInfo.setInvitePeerRewards(userLocalDatabase.getString("invitePeerRewards", ""));
        }
        return userInfo.getInvitePeerRewards();
    }

    public void setIsSubmitConsulting(int isSubmitConsulting) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setIsSubmitConsulting(isSubmitConsulting);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("isSubmitConsulting", isSubmitConsulting);
        userLocalDatabaseEditor.commit();
    }

    public int getIsSubmitConsulting() {
        // For int fields, 0 also means not loaded. A cached 0 causes a file read on every call,
        // and the read returns the stored value or 0 again. A stored value of 0 therefore costs
        // one read per call but gives the same result.
        if (userInfo == null || userInfo.getIsSubmitConsulting() == 0) {
            userInfo.setIsSubmitConsulting(userLocalDatabase.getInt("isSubmitConsulting", 0));
        }
        return userInfo.getIsSubmitConsulting();
    }

    public void setIsPriceSet(int isPriceSet) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setIsPriceSet(isPriceSet);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("isPriceSet", isPriceSet);
        userLocalDatabaseEditor.commit();
    }

    public int getIsPriceSet() {
        if (userInfo == null || userInfo.getIsPriceSet() == 0) {
            userInfo.setIsPriceSet(userLocalDatabase.getInt("isPriceSet", 0));
        }
        return userInfo.getIsPriceSet();
    }

    public void setJobType(int jobType) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setJobType(jobType);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("jobType", jobType);
        userLocalDatabaseEditor.commit();
    }

    public int getJobType() {
        if (userInfo == null || userInfo.getJobType() == 0) {
            userInfo.setJobType(userLocalDatabase.getInt("jobType", 0));
        }
        return userInfo.getJobType();
    }

    public void setJobTypeId(int jobTypeId) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setJobTypeId(jobTypeId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("jobTypeId", jobTypeId);
        userLocalDatabaseEditor.commit();
    }

    public int getJobTypeId() {
        if (userInfo == null || userInfo.getJobTypeId() == 0) {
            userInfo.setJobTypeId(userLocalDatabase.getInt("jobTypeId", 0));
        }
        return userInfo.getJobTypeId();
    }

    /**
     * Like the schedule type, the user id lives only in the file. getUserId returns 0 when it was
     * never stored.
     */
    public void setUserId(int userId) {
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("userId", userId);
        userLocalDatabaseEditor.commit();
    }

    public int getUserId() {
        return userLocalDatabase.getInt("userId", 0);
    }

    public void setServiceId(int serviceId) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setServiceId(serviceId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("serviceId", serviceId);
        userLocalDatabaseEditor.commit();
    }

    public int getServiceId() {
        if (userInfo == null || userInfo.getServiceId() == 0) {
            userInfo.setServiceId(userLocalDatabase.getInt("serviceId", 0));
        }
        return userInfo.getServiceId();
    }

    public void setIsHaveLayer(int isHaveLayer) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setIsHaveLayer(isHaveLayer);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("isHaveLayer", isHaveLayer);
        userLocalDatabaseEditor.commit();
    }

    public int getIsHaveLayer() {
        if (userInfo == null || userInfo.getIsHaveLayer() == 0) {
            userInfo.setIsHaveLayer(userLocalDatabase.getInt("isHaveLayer", 0));
        }
        return userInfo.getIsHaveLayer();
    }

    public void setBalance(String balance) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setBalance(balance);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("balance", balance);
        userLocalDatabaseEditor.commit();
    }

    public String getBalance() {
       if (userInfo == null || StringUtil.isEmpty(userInfo.getBalance())) {
            userInfo.setBalance(userLocalDatabase.getString("balance", ""));
        }
        return userInfo.getBalance();
    }

    /**
     * Stored under "people_num", while the UserInfo field behind it is people_no.
     */
    public void setPeople(int num) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setPeople_no(num);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("people_num", num);
        userLocalDatabaseEditor.commit();
    }

    public int getPeople() {
        // Unlike the other int getters, the file default here is -1. Example: with nothing stored
        // under "people_num", the first call caches -1. Because -1 is not 0, later calls return -1
        // from the cache without reading the file again.
        if (userInfo == null || userInfo.getPeople_no() == 0) {
            userInfo.setPeople_no(userLocalDatabase.getInt("people_num", -1));
        }
        return userInfo.getPeople_no();
    }

    public void setGoodRate(int rate) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setGood_no(rate);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("goodRate", rate);
        userLocalDatabaseEditor.commit();
    }

    public int getGoodRate() {
        if (userInfo == null || userInfo.getGood_no() == 0) {
            // Same -1 default as getPeople, read from the "goodRate" key. A rate that was never
            // stored comes back as -1, not 0.
            userInfo.setGood_no(userLocalDatabase.getInt("goodRate", -1));
        }
        return userInfo.getGood_no();
    }

    public void setAddress(String address) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setAddress(address);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("address", address);
        userLocalDatabaseEditor.commit();
    }

    public String getAddress() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getAddress())) {
            userInfo.setAddress(userLocalDatabase.getString("address", ""));
        }
        return userInfo.getAddress();
    }

    /**
     * The parameter value is stored under "department". setAddress keeps its own "address" key, so
     * the two never overwrite each other.
     */
    public void setDepartment(String address) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setDepartment(address);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("department", address);
        userLocalDatabaseEditor.commit();
    }

    public String getDepartment() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getDepartment())) {
            userInfo.setDepartment(userLocalDatabase.getString("department", ""));
        }
        return userInfo.getDepartment();
    }

    public void setLevel(String level) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setLevel(level);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("level", level);
        userLocalDatabaseEditor.commit();
    }

    public String getLevel() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getLevel())) {
            userInfo.setLevel(userLocalDatabase.getString("level", ""));
        }
        return userInfo.getLevel();
    }

    public void setLevelId(int id) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setLevelid(id);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("levelId", id);
        userLocalDatabaseEditor.commit();
    }

    public int getLevelId() {
        if (userInfo == null || userInfo.getLevelid() == 0) {
            userInfo.setLevelid(userLocalDatabase.getInt("levelId", 0));
        }
        return userInfo.getLevelid();
    }

    public void setInvitCode(String invitCode) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setInvitCode(invitCode);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("invitCode", invitCode);
        userLocalDatabaseEditor.commit();
    }

    public String getInvitCode() {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getInvitCode())) {
            userInfo.setInvitCode(userLocalDatabase.getString("invitCode", ""));
        }
        return userInfo.getInvitCode();
    }

    /**
     * whether is login
     *
     * @return boolean logined
     */
    public boolean isLogin() {
        // Read from the file every time, with no cache. This is the same "isLogin" flag that
        // prepareUserInfo checks.
        return userLocalDatabase.getBoolean("isLogin", false);
    }

    /**
     * Store the status of certificate.
     */
    public void setAuthStatus(int authStatus) {
        // The certificate status is not cached in UserInfo; getAuthStatus reads it from the file
        // on each call.
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("authStatus", authStatus);
        userLocalDatabaseEditor.commit();
    }

    /**
     * get the the status of certificate.
     *
     * @return the stored status, 0 if none
     */
    public int getAuthStatus() {
        // The only getter that opens the file itself when init has not run. It uses the main
        // activity rather than the application context, but both reach the same "userDetails"
        // file. The handle is kept in the field for later calls.
        if (userLocalDatabase == null) {
            userLocalDatabase = ContextManager.getMainActivity().getSharedPreferences("userDetails", 0);
        }
        return userLocalDatabase.getInt("authStatus", 0);
    }

    public void setAmount(float amount) {
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setAmount(amount);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putFloat("amount", amount);
        userLocalDatabaseEditor.commit();
    }

    public float getAmount() {
        // A cached 0.0f counts as not loaded, so an amount of exactly zero is read again from
        // "amount" on every call.
        if (userInfo == null || userInfo.getAmount() == 0) {
            userInfo.setAmount(userLocalDatabase.getFloat("amount", 0));
        }
        return userInfo.getAmount();
    }

    public UserInfo getUserInfo() {
        // Never returns null: an empty UserInfo is created on demand. The methods below call this
        // first, so the userInfo field is non-null for the lines that follow.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * Replaces the held Bundle instead of merging into it. Passing null makes getBundle return
     * null from then on.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    // region members the older screens call: AuthFragment, the store screens AddStoresFragment,
    // CompileStoresFragment and ServiceLocationFragment, their pickers AuthProvinceSelectFragment,
    // AuthCitySelectFragment, DistrictSelectFragment and DepartmentFragment, and TransferView
    // (getToken also OrderActivity, OrderDetailFragment and WithdrawFragment)

    public String getToken() {
        // Calling getUserInfo() in the test makes sure the cache exists before userInfo is used on
        // the next lines. An empty token causes a read of "token", the same key prepareUserInfo
        // reads when the user is logged in.
        if (StringUtils.isEmpty(getUserInfo().getToken())) {
            userInfo.setToken(userLocalDatabase.getString("token", ""));
        }
        return userInfo.getToken();
    }

    /**
     * Logging out from the older auth screen: the cache and the stored values are dropped.
     */
    public void clearUserData() {
        // Editor.clear() removes every key in "userDetails", including "isLogin", so isLogin()
        // then returns false. The cache is replaced as well, so getters cannot return values that
        // are no longer stored. Example: afterwards getName returns "" rather than the
        // R.string.your_name text, because a UserInfo exists but the stored name is empty.
        userInfo = new UserInfo();
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.clear();
        userLocalDatabaseEditor.commit();
    }

    /**
     * Which screen a province/city/district pick goes back to (1 auth, 2 store). Kept in memory only.
     */
    public void setTmpData(int tmpData) {
        // The value lives on the UserInfo, so clearUserData and prepareUserInfo reset it. A new
        // process starts from UserInfo's own default.
        getUserInfo().setTmpData(tmpData);
    }

    public int getTmpData() {
        return getUserInfo().getTmpData();
    }

    /**
     * Uses getUserInfo() instead of an explicit null check; otherwise this is the same
     * write-through as the setters above.
     */
    public void setAreaId(int areaId) {
        getUserInfo().setAreaId(areaId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("areaId", areaId);
        userLocalDatabaseEditor.commit();
    }

    public int getAreaId() {
        // 0 means not loaded, so an area id of 0 makes every call read "areaId" again. The city
        // and department getters below follow the same rule.
        if (getUserInfo().getAreaId() == 0) {
            userInfo.setAreaId(userLocalDatabase.getInt("areaId", 0));
        }
        return userInfo.getAreaId();
    }

    public void setCityId(int cityId) {
        getUserInfo().setCityId(cityId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("cityId", cityId);
        userLocalDatabaseEditor.commit();
    }

    public int getCityId() {
        if (getUserInfo().getCityId() == 0) {
            userInfo.setCityId(userLocalDatabase.getInt("cityId", 0));
        }
        return userInfo.getCityId();
    }

    public void setDepartmentId(int departmentId) {
        getUserInfo().setDepartmentId(departmentId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("departmentId", departmentId);
        userLocalDatabaseEditor.commit();
    }

    public int getDepartmentId() {
        if (getUserInfo().getDepartmentId() == 0) {
            userInfo.setDepartmentId(userLocalDatabase.getInt("departmentId", 0));
        }
        return userInfo.getDepartmentId();
    }

    /**
     * This class has no matching setter. The value comes either from the "hospitalId" key or from
     * a caller that sets it on the object returned by getUserInfo().
     */
    public int getHospitalId() {
        if (getUserInfo().getHospitalId() == 0) {
            userInfo.setHospitalId(userLocalDatabase.getInt("hospitalId", 0));
        }
        return userInfo.getHospitalId();
    }

    public String getHospital() {
        if (StringUtils.isEmpty(getUserInfo().getHospital())) {
            userInfo.setHospital(userLocalDatabase.getString("hospital", ""));
        }
        return userInfo.getHospital();
    }

    public void setGoodAt(String goodAt) {
        getUserInfo().setGoodAt(goodAt);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("goodAt", goodAt);
        userLocalDatabaseEditor.commit();
    }

    public String getGoodAt() {
        if (StringUtils.isEmpty(getUserInfo().getGoodAt())) {
            userInfo.setGoodAt(userLocalDatabase.getString("goodAt", ""));
        }
        return userInfo.getGoodAt();
    }

    public void setGoodAtId(String goodAtId) {
        getUserInfo().setGoodAtId(goodAtId);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("goodAtId", goodAtId);
        userLocalDatabaseEditor.commit();
    }

    public String getGoodAtId() {
        if (StringUtils.isEmpty(getUserInfo().getGoodAtId())) {
            userInfo.setGoodAtId(userLocalDatabase.getString("goodAtId", ""));
        }
        return userInfo.getGoodAtId();
    }

    /**
     * Same read-only lazy load for the head and certificate images, under "headIcon" and
     * "certIcon". The values are returned as the stored strings.
     */
    public String getHeadIconUri() {
        if (StringUtils.isEmpty(getUserInfo().getHeadIcon())) {
            userInfo.setHeadIcon(userLocalDatabase.getString("headIcon", ""));
        }
        return userInfo.getHeadIcon();
    }

    public String getCertIconUri() {
        if (StringUtils.isEmpty(getUserInfo().getCertIcon())) {
            userInfo.setCertIcon(userLocalDatabase.getString("certIcon", ""));
        }
        return userInfo.getCertIcon();
    }

    /**
     * Kept under "serviceaddress", separate from "address" and "storesAddress".
     */
    public void setServiceaddress(String serviceaddress) {
        getUserInfo().setServiceaddress(serviceaddress);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("serviceaddress", serviceaddress);
        userLocalDatabaseEditor.commit();
    }

    public String getServiceaddress() {
        if (StringUtils.isEmpty(getUserInfo().getServiceaddress())) {
            userInfo.setServiceaddress(userLocalDatabase.getString("serviceaddress", ""));
        }
        return userInfo.getServiceaddress();
    }

    public void setStoresAddress(String storesAddress) {
        getUserInfo().setStoresAddress(storesAddress);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putString("storesAddress", storesAddress);
        userLocalDatabaseEditor.commit();
    }

    public String getStoresAddress() {
        if (StringUtils.isEmpty(getUserInfo().getStoresAddress())) {
            userInfo.setStoresAddress(userLocalDatabase.getString("storesAddress", ""));
        }
        return userInfo.getStoresAddress();
    }

    public void setStoresNumber(int storesNumber) {
        getUserInfo().setStoresNumber(storesNumber);
        SharedPreferences.Editor userLocalDatabaseEditor = userLocalDatabase.edit();
        userLocalDatabaseEditor.putInt("storesNumber", storesNumber);
        userLocalDatabaseEditor.commit();
    }

    public int getStoresNumber() {
        if (getUserInfo().getStoresNumber() == 0) {
            userInfo.setStoresNumber(userLocalDatabase.getInt("storesNumber", 0));
        }
        return userInfo.getStoresNumber();
    }

    /**
     * The hospital and job title the transfer screen shows when set; "" when none is stored.
     */
    public String getTmpHospital() {
        // Read straight from the file on every call without touching UserInfo, as getTmpJob is.
        return userLocalDatabase.getString("tmpHospital", "");
    }

    public String getTmpJob() {
        return userLocalDatabase.getString("tmpJob", "");
    }

    // endregion
}
