/*
 * Acts as the app's single host activity: it owns the fragment back stack, the startup sequence,
 * the login session and the results of image picking, camera capture and cropping. onCreate posts
 * one startup run that queues a version check, prepares preferences, the local model, the user
 * session, the splash timer and the NIM kick-out observer, then syncs departments and registers
 * two commands. After three seconds the splash fades out and onIntent picks the login or main
 * fragment and routes any notification extras, unless a mandatory update was reported, which
 * replaces the screen instead. Login flag, token, uid and user profile live in fields mirrored to
 * PreferencesUtil. Picked or captured images are written to files whose paths are left in public
 * static fields, and command 3 resets them.
 */
package com.obnelia.yuedashi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.command.ICommand;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.AccountUtil;
import com.obnelia.base.util.AppUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.ImageUtil;
import com.obnelia.base.util.ImmerseHelper;
import com.obnelia.base.util.ListUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.StaticVariableReseter;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.base.util.VersionHelper;
import com.obnelia.base.util.ViewUtils;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.shalog.TouchableDialog;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.NimManager;
import com.obnelia.yuedashi.model.LocalModel;
import com.obnelia.yuedashi.model.data.DepartmentData;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.model.data.UVersionData;
import com.obnelia.yuedashi.model.data.UnConfirmOrderData;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.ChatFragment;
import com.obnelia.yuedashi.view.EvaluationFragment;
import com.obnelia.yuedashi.view.FragHttpChat;
import com.obnelia.yuedashi.view.FragMustUpdate;
import com.obnelia.yuedashi.view.FragOrderDetail;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.InviteDetailFragment;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.MessageDetailFragment;
import com.obnelia.yuedashi.view.OrderSuredDialog;
import com.obnelia.yuedashi.view.UMainFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Fragment treated as the visible one: back handling casts it to BaseFragment, and activity
     * results are forwarded to it or to its methods. tryToUpdateCurrentAfterPop sets it after a
     * pop; other assignments happen outside this class.
     */
    public Fragment mCurrentFragment;

    public static String TAG = "MainActivity";

    public static String SP_DEPARTMENT_VERSION = "department_version";
    public static String SP_DEPARTMENT_DATA = "department_data";

    /**
     * Length of the splash fade in milliseconds, so the splash is fully gone about 3000 + 250 =
     * 3250 ms after showSplashView starts the timer.
     */
    private static final long SPLASH_FADE_OUT_DURATION = 250;

    /**
     * Delay before hideSplashView runs; checkUpdate also compares its elapsed time against this
     * value to choose between showing the update page at once or leaving it to hideSplashView.
     */
    private static final long SPLASH_SHOW_TIME = 3000;

    public LocalModel mLocalModel;

    /**
     * When true, needShowGuide returns true on every launch, whatever VersionHelper reports.
     */
    private static boolean DEBUG_GUIDE = false;

    /**
     * Parsed reply of the newest-version request; it is put into the bundle for FragMustUpdate
     * under the key "versioninfo".
     */
    UVersionData versionData;
    ProgressDialog dialog;
    /**
     * Longest gap in milliseconds between two back presses that still counts as an exit request in
     * handleOnBackPressedIgnoreState.
     */
    private final long BACK_EXIT_INTERVAL = 2000;

    /**
     * Keeps a second kick-out dialog from opening while one is shown; set when either kick-out
     * path runs and cleared only by the dialog's OK button.
     */
    private boolean hasKickOutDialogShow = false;
    /**
     * Kept in a field so onDestroy can pass the same instance back to observeOnlineStatus with
     * false and stop observing.
     */
    private Observer<StatusCode> onlineStatusObserver;

    /**
     * Time of the last back press that showed the exit toast; -1 means no such press yet, which
     * forces the toast on the first press.
     */
    private long mLastBackTime = -1;

    /**
     * Set by checkUpdate when the server reports a mandatory update; hideSplashView then shows
     * FragMustUpdate and skips the fade and onIntent.
     */
    private boolean needUpdate = false;

    /**
     * In-memory copy of the "isLogin" preference, refreshed by refreshLoginStatus and reset to
     * false when the stored profile cannot be parsed.
     */
    private Boolean isLogin = false;

    private String token = null;

    /**
     * Current expert profile: a blank object holding only the saved phone when logged out, else
     * the parsed "userInfo" preference, replaced by setUserInfo.
     */
    private ExpertData user;

    /**
     * Stays 0 when the package lookup in checkUpdate fails, and that 0 is then sent as the current
     * version.
     */
    private int versionCode;

    /**
     * Root container with id whole, looked up lazily by command 2 to host the mask overlays.
     */
    private FrameLayout mFLWhole;
    /**
     * Overlay views inflated once by command 2 and reused; each removes itself from mFLWhole when
     * tapped.
     */
    View maskWalletView;
    View maskConsultView;


    /**
     * Holder of the system receivers; registerReceivers replaces it on every resume and
     * unregisterReceivers drops it.
     */
    private ReceiversHandler mReceiversHandler;

    /**
     * Splash start time set in showSplashView and time of the version reply set in checkUpdate;
     * their difference decides when the update page appears.
     */
    public long mStartTime;
    public long mEndTime;

    //我的页面图片路径
    public static final int RESULT_CHOOSE_PICTURE_FOR_JOB = 1007;
    /**
     * Request codes 1001 to 1016 are matched together in onActivityResult's switch, so each must
     * stay unique; for the identity card sides the take code is the lower one (1011, 1013) and the
     * choose code the higher (1012, 1014).
     */
    public static final int RESULT_TAKE_PICTURE_FOR_JOB = 1008;

    public static final int RESULT_CHOOSE_PICTURE_FOR_JOB_SUPPLE = 1009;
    public static final int RESULT_TAKE_PICTURE_FOR_JOB_SUPPLE = 1010;


    public static final int RESULT_CHOOSE_PIC_FOR_IDCARD_POSITIVE = 1012;
    public static final int RESULT_TAKE_PIC_FOR_IDCARD_POSITIVE = 1011;


    public static final int RESULT_CHOOSE_PIC_FOR_IDCARD_INVERSE = 1014;
    public static final int RESULT_TAKE_PIC_FOR_IDCARD_INVERSE = 1013;



    //请求打开调用照相机
    public static final int HTTP_CHOOSE_IMAGE = 1015;
    public static final int HTTP_CAMERA_IMAGE = 1016;


    //HTTP图片

    public static String HTTP_SEND_IMAGE;

    //头像
    public static final int RESULT_HEAD_CROP = 1001;
    public static final int RESULT_HEAD_PICK = 1002;
    public static final int RESULT_TAKE_PICTURE_FOR_HEADICON = 1005;
    /**
     * Despite the name this holds a plain file path, written by handleCrop after a head crop; set
     * to "" by clearUploadCache.
     */
    public static String TEMP_IMAGE_HEADICON_URI;

    //生活照
    public static final int RESULT_LIFE_PHOTO_CROP = 1003;
    public static final int RESULT_LIFE_PHOTO_PICK = 1004;
    public static final int RESULT_TAKE_PICTURE_FOR_LIFE = 1006;
    /**
     * File path of the cropped life photo, always the same cache file name so each crop overwrites
     * the last.
     */
    public static String TEMP_IMAGE_LIFEPHOTO_URI;


    //身份证正面
    public static String TEMP_IMAGE_IDCARD_POSITIVE_URI;
    //身份证反面
    public static String TEMP_IMAGE_IDCARD_INVERSE_URI;


    // 职业资格证件
    public static String TEMP_IMAGE_CERT_URI;

    // 职业资格证件 附加
    public static String TEMP_IMAGE_CERT_SUPPLE_URI;


    /**
     * The single simple dialog; each showSimpleDialog dismisses the earlier one before building a
     * new one, so at most one is on screen.
     */
    TouchableDialog simpleDialog;

    /**
     * Built only when the unconfirmed-order list is non-empty and shown by showUnConfirmDialog,
     * possibly later on resume.
     */
    private OrderSuredDialog mOrderSuredDialog;

    String tempJson = "{\"status\": 1," +
            "\"message\": \"\"," +
            "\"data\":{\"expertId\":3,\"authStatus\":3,\"phone\":1,\"nimId\":\"asdasd\",\"nimToken\":\"asdasd\",\"priceSet\":1,\"name\":\"张三\",\"headUrl\":\"xxxxxxx\",\"organId\":33 ,\"organName\":\"广州第一医院\",\"cityId\":6,\"cityName\":\"广东省广州市海珠区\",\"departmentId\":34,\"departmentName\":\"妇幼保健科\",\"jobType\":1,\"jobId\":36,\"jobName\":\"副主任医生\"," +
            "\"goodAt\":[{\"id\":3,\"tag\":\"腰酸背痛\"},{\"id\":4,\"tag\":\"疑难杂症\"}]," +
            "\"licenseState\":1,\"licenseUrlFirst\":\"xxxxxxxxx\",\"licenseUrlSecond\":\"xxxxxxxxx\"," +
            "\"photoStatus\":1,\"photoUrl\":\"xxxxxxxxx\"," +
            "\"introStaus\": 1," +
            "\"intro\": \"毕业于中山大学临床医学专业，多年来丰富XXX\"," +
            "\"signStatus\": 1," +
            "\"sign\": \"今天天气不错\"," +
            "\"idcardStatus\":1,\"idcardFrontUrl\":\"xxxxxxxxx\",\"IdCardBackUrl\":\"xxxxxxxxx\"}" + "}";

    /**
     * Set by the token refresh reply or setLoginSuccess; stays 0 until one of them runs, and is
     * then used as the push alias.
     */
    int userId = 0;

    /**
     * False for 400 ms after disableTouchforWhile; while false, touches are swallowed and
     * onBackPressed does nothing.
     */
    public boolean touchEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records an app-open event with the analytics SDK before any UI is set up.
        MobclickAgent.onEvent(this, ConstantID.OTHRER_OPENAPP);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImmerseHelper.getInstance().setSystemBarTransparent(this, false);
        // Registers this activity with ContextManager early, since later code such as dialogs and
        // needShowGuide fetch it through getMainActivity.
        ContextManager.initialize(this);
        // Replaces the launch intent with an empty one, so the first onIntent after the splash
        // finds no extras; only intents arriving through onNewIntent are routed.
        setIntent(new Intent());

        // Posting defers the startup steps until after onCreate returns. The order matters:
        // checkUpdate only queues a request, init must run before checkDepartments because it
        // initialises PreferencesUtil, which checkDepartments reads.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
                init();
                checkDepartments();
                initCommand();
            }
        });

    }


    /** 科室数据 */
    List<DepartmentData> listDepartmentData;

    /** 获取科室 */
    public List<DepartmentData> getDepartments() {
        // Loads lazily: when the list is null or empty it is rebuilt from the cached JSON array in
        // preferences, so an empty cache is re-read on every call.
        if(listDepartmentData == null || listDepartmentData.size() <= 0) {
            listDepartmentData = new ArrayList<>();
            // With no cached data the method returns a new empty list.
            String spdata = PreferencesUtil.getStringValue(SP_DEPARTMENT_DATA, null);
            if(spdata != null) {
                try {
                    Gson gosn = new Gson();
                    // Each array element is parsed into one DepartmentData; if parsing throws
                    // midway, the list keeps the departments parsed before the failure.
                    JsonArray array = new JsonParser().parse(spdata).getAsJsonArray();
                    for(JsonElement jsonElement : array) {
                        DepartmentData departmentData = gosn.fromJson(jsonElement, DepartmentData.class);
                        listDepartmentData.add(departmentData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return listDepartmentData;
        } else {
            return listDepartmentData;
        }
    }

    /** 检查科室 */
    private void checkDepartments() {
        // Sends the locally known department version, 0 when none is stored, so the server can
        // compare it with its own.
        final int version = PreferencesUtil.getIntValue(SP_DEPARTMENT_VERSION, 0);
        VolleyUtil.addTask(UInterface.getDepartmentsData(version, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                    if(responseMsg != null) {
                        // The version is stored before the departments are checked, so when the
                        // reply carries no departments string only the version changes and the
                        // cached list stays as it was.
                        PreferencesUtil.putIntValue(SP_DEPARTMENT_VERSION, responseMsg.getDataOfJson().optInt("version"));
                        if(responseMsg.getDataOfJson() != null
                                && !responseMsg.getDataOfJson().equals("")
                                && responseMsg.getDataOfJson().optString("departments") != null
                                && !responseMsg.getDataOfJson().optString("departments").equals("")) {

                            // Raw departments JSON is cached so getDepartments can rebuild the
                            // list on a later launch without the network.
                            PreferencesUtil.putStringValue(SP_DEPARTMENT_DATA, responseMsg.getDataOfJson().optString("departments"));

                            // Replaces the in-memory list directly, so the next getDepartments
                            // call returns the fresh list without reading preferences.
                            listDepartmentData = responseMsg.getDataElementAsList("departments", DepartmentData.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void initCommand() {
        // Command 2 shows a two-step overlay: the wallet mask first, and tapping it swaps it for
        // the consult mask, which removes itself when tapped.
        CommandsCenter.regist(2, new ICommand() {
            @Override
            public void execute(Object[] obj) {
                // Looked up on first execution rather than in onCreate, since the command may run
                // before the field is needed.
                if(mFLWhole == null) {
                    mFLWhole = (FrameLayout)findViewById(R.id.whole);
                }

                // The wallet mask and its click listener are created only once and reused on later
                // executions.
                if(maskWalletView == null) {
                    maskWalletView = LayoutInflater.from(MainActivity.this).inflate(R.layout.mask_wallet, null);
                    maskWalletView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maskWalletView.setVisibility(View.GONE);
                            mFLWhole.removeView(maskWalletView);
                            // The consult mask is likewise inflated once, on the first tap of the
                            // wallet mask.
                            if(maskConsultView == null) {
                                maskConsultView = LayoutInflater.from(MainActivity.this).inflate(R.layout.mask_consult, null);
                                maskConsultView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        maskConsultView.setVisibility(View.GONE);
                                        mFLWhole.removeView(maskConsultView);
                                    }
                                });
                            }
                            mFLWhole.addView(maskConsultView);
                        }
                    });
                }
                mFLWhole.addView(maskWalletView);
            }
        });

        // Command 3 resets every upload path, letting other code discard pending images through
        // CommandsCenter.
        CommandsCenter.regist(3, new ICommand() {
            @Override
            public void execute(Object[] obj) {
                clearUploadCache();
            }
        });
    }

    private void clearUploadCache() {
        // Cleared to empty strings, whereas failed image loads in onActivityResult leave null, so
        // readers may meet either value.
        TEMP_IMAGE_HEADICON_URI = "";
        TEMP_IMAGE_LIFEPHOTO_URI = "";
        TEMP_IMAGE_CERT_URI = "";
        TEMP_IMAGE_IDCARD_POSITIVE_URI = "";
        TEMP_IMAGE_IDCARD_INVERSE_URI = "";
        TEMP_IMAGE_CERT_SUPPLE_URI = "";
        HTTP_SEND_IMAGE = "";
    }

    /** 版本监测更新 */
    private void checkUpdate() {
        try {
            // Reads this build's version code to send with the newest-version request.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        VolleyUtil.addTask(UInterface.getNewestApp(versionCode,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                    if (responseMsg != null) {
                        // Parses the reply data; only a mustupdate value of exactly 1 marks the
                        // update as mandatory.
                        versionData = UVersionData.getInstanceFromJsonStr(responseMsg.getDataOfJson());
                        if(versionData.getMustupdate() == 1) {
                            needUpdate = true;
                            mEndTime = System.currentTimeMillis();
                            // Elapsed time is checked against the splash duration. Example: splash
                            // started at 0, reply at 3500 ms gives 3000 - 3500 = -500 < 0, so the
                            // update page opens now; a reply at 1200 ms gives 1800, so nothing
                            // happens here and hideSplashView shows the page when the splash ends.
                            if ((SPLASH_SHOW_TIME - (mEndTime - mStartTime)) < 0) {
                                // 立即弹出更新页面
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("versioninfo",versionData);
                                BaseFragment.showFragmentByReplace(FragMustUpdate.class, bundle, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void init() {
        // Preferences and screen size come first because the local model and user session read
        // preferences, then the splash timer starts and the NIM observer is attached.
        initUtils();
        initLocalModle();
        initUserInfo();
        showSplashView();
        initNimListener();

    }

    private void initLocalModle() {
        mLocalModel = new LocalModel();
        mLocalModel.init();
    }

    public void refreshLoginStatus() {
        // Re-reads the persisted flag; other code sets it through PreferencesUtil, so callers
        // invoke this to pick up a change.
        isLogin = PreferencesUtil.getBooleanValue("isLogin", false);
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String newToken) {
        // Persists the token as well, so initUserInfo and refreshTokenFromServer find it after a
        // restart.
        this.token = newToken;
        PreferencesUtil.putStringValue("token", newToken);
    }

    public void initUserInfo() {
        Ulog.v("初始化用户数据...");
        refreshLoginStatus();
        // Logged out: builds an empty profile that only carries the last saved phone number.
        if(!isLogin) {
            Ulog.v("用户未登录...");
            //无登录
            user = new ExpertData();
            user.setPhone(PreferencesUtil.getStringValue("phone",""));

        } else {
            try {
                // Logged in: restores the profile from the stored JSON and then asks the server
                // for a fresh token and userId.
                user = new Gson().fromJson(PreferencesUtil.getStringValue("userInfo", null), ExpertData.class);
                refreshTokenFromServer();
            } catch (Exception e) {
                // A profile that cannot be parsed ends the session: the stored and cached login
                // flags are cleared and an empty profile is used.
                PreferencesUtil.putBooleanValue("isLogin", false);
                isLogin = false;
                //无登录
                user = new ExpertData();
                user.setPhone(PreferencesUtil.getStringValue("phone",""));
                e.printStackTrace();
            }
        }
    }

    public void setUserInfo(ExpertData userInfo) {
        user = userInfo;
        // Stores the profile as JSON so initUserInfo can restore it on the next launch.
        PreferencesUtil.putStringValue("userInfo", userInfo.toJsonStr());
    }

    public ExpertData getUserInfo() {
        // Rebuilds the session on demand if the profile was never loaded.
        if (user == null) {
            initUserInfo();
        }
        return user;
    }

    private void initUtils() {
        // Must run before anything else that reads or writes PreferencesUtil.
        PreferencesUtil.init(this);
        ViewUtils.initScreenSize(MainActivity.this);
    }

    private void initNimListener() {
        // Registered with true and removed in onDestroy with false through the same stored
        // observer.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                try {
                    // Acts only on a KICKOUT status while the local model says the user is logged
                    // in and no kick-out dialog is already shown.
                    if ("KICKOUT".equals(status.toString()) && (getLocalModel().isLogin() && (!hasKickOutDialogShow))) {
                        hasKickOutDialogShow = true;
                        // Logs out first so the state is cleared before the login page appears.
                        AccountUtil.logout();
                        try {
                            // Tells listeners of this action that the session was kicked out.
                            sendBroadcast(new Intent("ubroadcast.messagefragment.kickout"));
                            // Pops the whole back stack, including the bottom entry, before
                            // replacing the content with the login fragment.
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            BaseFragment.showFragmentByReplace(LoginFragment.class, null, false);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            finish();
                            Intent i = getPackageManager().getLaunchIntentForPackage("com.obnelia.yuedashi");
                            startActivity(i);
                        }
                        // Non-cancelable notice; its OK button is the only place that clears
                        // hasKickOutDialogShow for this path.
                        TouchableBuilder builder = new CustomDialog.Builder(ContextManager.getMainActivity());
                        builder.setMessage(getResources().getString(R.string.mandatory_referrals));
                        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                            @Override
                            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                                hasKickOutDialogShow = false;
                            }
                        });
                        builder.setCancelable(false);
                        builder.setCanceledOnTouchOutside(false);
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is disabled every touch is reported as consumed, so no view receives it.
        return isTouchEnable() ? super.dispatchTouchEvent(ev) : true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return isTouchEnable() ? super.onTouchEvent(event) : true;

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first because onIntent reads it through getIntent.
        setIntent(intent);
        onIntent();
    }

    private void onIntent() {

        // Restores the model and profile if they are missing, since onIntent can run through
        // onNewIntent as well as after the splash.
        if (getLocalModel() == null) {
            initLocalModle();
        }
        if (user == null) {
            initUserInfo();
        }

        // Chooses the root page: login when logged out, else the main fragment, with any routing
        // target pushed on top of it.
        if (!getLoginStatus()) {
            BaseFragment.showFragmentByReplace(LoginFragment.class, null, false);
        } else {
            BaseFragment.showFragmentByReplace(UMainFragment.class);

            Intent intent = getIntent();
            if(intent != null) {
                // A NIM notification carries its messages under this extra and is handled by
                // parseNimIntent instead of the URL routing.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNimIntent(intent);
                } else {
                    Bundle b = intent.getExtras();
                    if(b!=null) {
                        String url = b.getString("url");
                        boolean authentication = b.getBoolean("authentication");
                        // When the extras flag authentication and fragments are already stacked,
                        // routing stops here, which also skips the guide check below.
                        int cnt = getSupportFragmentManager().getBackStackEntryCount();
                        if(authentication && cnt>0) {
                            return;
                        }
                        if (url != null && !url.isEmpty()) {
                            switch (url) {
                                case "3uol://home":
                                    break;
                                case "3uol://orderDetail":
                                    // Order detail opened from a notification is marked with from
                                    // = 0.
                                    b.putInt("from", 0);
                                    BaseFragment.showFragment(FragOrderDetail.class, b);
                                    break;
                                case "pro://systemMessage":
                                    BaseFragment.showFragment(MessageDetailFragment.class, b);
                                    break;
                                case "3uol://evaluation":
                                    BaseFragment.showFragment(EvaluationFragment.class);
                                    break;
                                case "3uol://invitationNotice":
                                    BaseFragment.showFragment(InviteDetailFragment.class, b);
                                    break;
                                case "3uol://receiveNetIM":
                                case "3uol://httpchat":
                                    b.putInt("from", 0);
                                    BaseFragment.showFragment(FragOrderDetail.class, b);
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // The guide is stacked above whichever root page was chosen, on a new install or when
        // DEBUG_GUIDE is set.
        if (needShowGuide()) {
            BaseFragment.showFragment(GuideFragment.class, null, false);

        }
    }

    //1. 从后台拉待确认订单
    public void getUnConfirmOrderList() {
        // The spinner is hidden on both the error and the response paths.
        showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.getUnConfirmOrderList(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();

                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                hideProgressDialog();
                // A reply whose status is not 1 is passed to assertValidationError with its status
                // and message.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    if (responseMsg.getStatus() == 1) {

                        UnConfirmOrderData data = UnConfirmOrderData.getInstanceFromJsonStr(responseMsg.getDataOfJson());
                        // A dialog is built only when the list has entries, so an empty list shows
                        // nothing and leaves the flag untouched.
                        if(ListUtil.isNotNull(data.getList())) {
                            mOrderSuredDialog = new OrderSuredDialog(MainActivity.this, data.getList());

                            // In the background the dialog is kept and a flag is saved; onResume
                            // shows the kept dialog when that flag is set.
                            if(AppUtil.isAppOnForeground(MainActivity.this)) {
                                showUnConfirmDialog();
                            } else {
                                //进入前台再显示dialog
                                SharedPreferencesUtils.getInstance().put("SP_IS_PUSH_NOT_SURED_ORDER", true);
                            }
                        }
                    } else {
                        VolleyUtil.assertValidationError(responseMsg.getStatus(), responseMsg.getMessage());
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * 有待确认订单标记时，清除标记并重新拉取待确认订单
     */
    public void judgeShowUnConfirmOrderDialog() {
        // The flag is cleared before refetching, so a foreground refetch does not set it again.
        if(SharedPreferencesUtils.getInstance().getBoolean("SP_IS_PUSH_NOT_SURED_ORDER", false)) {
            SharedPreferencesUtils.getInstance().put("SP_IS_PUSH_NOT_SURED_ORDER", false);
            getUnConfirmOrderList();
        }
    }

    //2.显示待确认订单dialog
    private void showUnConfirmDialog() {
        // Nothing is shown when no list has been fetched yet.
        if(mOrderSuredDialog != null) {
            mOrderSuredDialog.show();
        }
    }

    private void parseNimIntent(Intent intent) {
        // Clears pushed fragments first so the order page opens directly above the root.
        BaseFragment.popToRoot();
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a notification holding a single message is parsed; lists with more messages are
        // ignored.
        if (messages != null && messages.size() <= 1) {
            String content = messages.get(messages.size() - 1).getContent();
            // 消息内容中分隔符之后为订单JSON
            int index = content.lastIndexOf("&#$#&");
            // The order JSON follows the last "&#$#&" marker. Example: content
            // "hi&#$#&{\"orderId\":12}" gives index 2, the JSON {"orderId":12}, and a bundle with
            // orderId 12. A marker at position 0 or a missing one gives index 0 or -1 and nothing
            // is opened.
            if (index > 0) {
                try {
                    String messJson = content.substring(index + "&#$#&".length(), content.length());
                    JSONObject object = new JSONObject(messJson);
                    int orderId = object.getInt("orderId");
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId", orderId);
                    // consultingId is fixed to 3 and from to 0 for every order opened this way.
                    bundle.putInt("consultingId", 3);
                    bundle.putInt("from", 0);
                    BaseFragment.showFragment(FragOrderDetail.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overridden with an empty body and no super call, so the base class's saving into outState
     * does not run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showSplashView() {
        // Start time of the splash, compared by checkUpdate's reply handler against
        // SPLASH_SHOW_TIME.
        mStartTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the whole container and the view with id main_container;
                    // hideSplashView removes the latter from the former.
                    hideSplashView((ViewGroup) findViewById(R.id.whole), findViewById(R.id.main_container));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SPLASH_SHOW_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ulog.v("wztest", "MainActivity  onresume");
        // Analytics session tracking is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Receivers are re-registered on every resume, replacing the earlier ones, and otherwise
        // unregistered only in onDestroy and kickout.
        registerReceivers();
        // Shows the dialog kept while in the background; the flag is left set here and is cleared
        // only by judgeShowUnConfirmOrderDialog.
        if(SharedPreferencesUtils.getInstance().getBoolean("SP_IS_PUSH_NOT_SURED_ORDER", false)) {
            showUnConfirmDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the kick-out observer, drops the receivers and resets static state through
        // StaticVariableReseter.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
        unregisterReceivers();
        StaticVariableReseter.work();
    }

    public void refreshTokenFromServer() {
        Ulog.v("刷新token和用户信息...");
        // The token is read from preferences with "" as default before the refresh request is
        // queued.
        token = PreferencesUtil.getStringValue("token", "");
        if (token == null) {
            return;
        } else {
            VolleyUtil.addTask(UInterface.refreshToken(
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyUtil.assertError(error);
                        }
                    }).setResponseListener(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                    if (responseMsg != null) {
                        try {
                            // The reply supplies the new token, persisted through setToken, and
                            // the userId, which falls back to 0 when absent.
                            setToken(responseMsg.getDataOfJson().optString("token"));
                            userId = responseMsg.getDataOfJson().optInt("userId", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).setTag(this));
        }
    }

    /***
     * 刷新用户信息
     */
    public void refreshUserInfoFromServer(final RefreshCallBack callBack) {
        // Fetches the expert profile; on success it is persisted, handed to the callback, and used
        // to refresh push alias, NIM login and the top fragment.
        VolleyUtil.addTask(UInterface.getExpertProfile(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        // setUserInfo runs before the callback so the callback receives the
                        // updated user field.
                        setUserInfo(new Gson().fromJson(responseMsg.getData(), ExpertData.class));

                        if (callBack != null) {
                            callBack.refreshUserSuccess(user);
                        }
                        // The push alias is the decimal userId, so before any token refresh or
                        // login it is "0".
                        JPushInterface.setAlias(MainActivity.this, userId + "", null);
                        refreshNimLoginStatus();
                        refreshFragmentsUserInfo();
                        Ulog.v("用户信息更新成功...jobType=" + user.getJobType());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).setTag(this));
    }

    private void refreshNimLoginStatus() {
        // Delegates to NimManager with no callback.
        NimManager.checkAndLogin(null);
    }

    private void refreshFragmentsUserInfo() {
        // Only the top back-stack entry is notified; the fragment is found by a tag equal to that
        // entry's name, and nothing happens if they differ or the stack is empty.
        FragmentManager fm = getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        if(cnt>0) {
            String name = fm.getBackStackEntryAt(cnt-1).getName();
            Fragment fragment = fm.findFragmentByTag(name);
            if(fragment!=null && fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).onUserInfoRefresh(user);
            }
        }
    }

    private void hideSplashView(final ViewGroup parent, final View child) {
        // A mandatory update keeps the splash in place and never calls onIntent; the update page
        // is added only if it is not already current.
        if(needUpdate) {
            if(!(mCurrentFragment instanceof FragMustUpdate)) {
                // 立即弹出更新页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("versioninfo",versionData);
                BaseFragment.showFragmentByReplace(FragMustUpdate.class, bundle, false);
            }
        } else {
            // Fades from full opacity to none; fillAfter keeps the view transparent until it is
            // removed at the end.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(SPLASH_FADE_OUT_DURATION);
            animation.setFillAfter(true);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The splash stops taking input as soon as it starts fading.
                    child.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing the splash and then calling onIntent is what first puts the login
                    // or main fragment on screen.
                    parent.removeView(child);
                    onIntent();
                }
            };
            animation.setAnimationListener(animationListener);
            child.startAnimation(animation);
        }
    }

    @Override
    protected void onPause() {
        // Analytics pause is reported before the base class pause.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Ignored while touch is disabled, and each accepted press disables touch for 400 ms, so a
        // second press within that window does nothing.
        if(isTouchEnable()) {
            disableTouchforWhile();
            // The current fragment is cast to BaseFragment and gets the press first; the activity
            // handles it only when the fragment returns false.
            if (mCurrentFragment != null && (!((BaseFragment) mCurrentFragment).onBackPressed())) {
                handleOnBackPressedIgnoreState();
            }
        }
    }

    public void onBackPressed(Bundle bundle) {
        // doReturn(bundle) reaches whatever mCurrentFragment is after the back handling, which
        // after a pop is the revealed fragment, which has already received doReturn() without a
        // bundle.
        onBackPressed();
        if(mCurrentFragment!=null && (mCurrentFragment instanceof BaseFragment)) {
            ((BaseFragment)mCurrentFragment).doReturn(bundle);
        }
    }

    public boolean tryToUpdateCurrentAfterPop() {
        // Makes the fragment whose tag equals the top entry's name current. It returns false only
        // for an empty back stack; when no fragment has that tag it returns true and
        // mCurrentFragment is left unchanged.
        boolean hasCurrentFragment = true;
        FragmentManager fm = getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        if(cnt>0) {
            String name = fm.getBackStackEntryAt(cnt - 1).getName();
            Fragment fragment = fm.findFragmentByTag(name);
            if (fragment != null) {
                mCurrentFragment = fragment;
            }
        } else {
            hasCurrentFragment = false;
        }
        return hasCurrentFragment;
    }

    protected boolean isTouchEnable() {
        return this.touchEnable;
    }

    public void disableTouchforWhile() {
        // Re-enables touch 400 ms later through a posted runnable on this thread's handler.
        this.touchEnable = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                touchEnable = true;
            }

        }, 400);
    }

    public static boolean needShowGuide() {
        // Static so it can be called without an instance, fetching the activity through
        // ContextManager.
        return DEBUG_GUIDE || VersionHelper.isNewInstall(ContextManager.getMainActivity());
    }

    public void showSoftKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the given field with the implicit flag.
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        // Check if no view has focus:
        if (this.getCurrentFocus() != null) {
            // The focused view's window token is needed to hide the keyboard; with no focused view
            // nothing happens.
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Show Simple Dialog with other parameters set to default
     */
    public void showSimpleDialog(String str_negative, String str_positive, String str_info, ShalogInterface.OnClickListener positiveLister, ShalogInterface.OnClickListener negativeLister) {
        // Defaults to a non-cancelable dialog.
        showSimpleDialog(false, str_negative, str_positive, str_info, positiveLister, negativeLister);
    }

    /**
     * Show Simple Dialog with cancelable param
     */
    public void showSimpleDialog(boolean cancelable, String str_negative, String str_positive, String str_info, ShalogInterface.OnClickListener positiveLister, ShalogInterface.OnClickListener negativeLister) {
        // Dismisses the previous dialog so only one simple dialog exists at a time.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }

        TouchableBuilder builder = new CustomDialog.Builder(this);
        builder.setMessage(str_info);
        // A button is added only when its label is not empty, so passing an empty label drops that
        // button.
        if (!StringUtils.isEmpty(str_negative)) {
            builder.setNegativeButton(str_negative, negativeLister);
        }
        if (!StringUtils.isEmpty(str_positive)) {
            builder.setPositiveButton(str_positive, positiveLister);
        }
        // Back may close the dialog only when cancelable is true; touches outside never close it.
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(false);

        simpleDialog = builder.create();
        simpleDialog.show();
    }

    /**
     * Show Simple Dialog with cancelable param and title
     */
    public void showSimpleDialog(boolean cancelable, String str_negative, String str_positive, String title, String str_info, ShalogInterface.OnClickListener positiveLister, ShalogInterface.OnClickListener negativeLister) {
        // Same as the overload above, plus a title that is set only when non-empty.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }

        TouchableBuilder builder = new CustomDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(str_info);
        if (!StringUtils.isEmpty(str_negative)) {
            builder.setNegativeButton(str_negative, negativeLister);
        }
        if (!StringUtils.isEmpty(str_positive)) {
            builder.setPositiveButton(str_positive, positiveLister);
        }

        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(false);

        simpleDialog = builder.create();
        simpleDialog.show();
    }

    public void hideSimpleDialog() {
        // Also clears the field, so a later showSimpleDialog has nothing to dismiss.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
            simpleDialog = null;
        }
    }

    /** 显示进度条 */
    public void showProgressDialog(String text) {
        // A dialog that is already showing is reused as is, so the new text is not applied in that
        // case.
        if(dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(this, 3);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminateDrawable(ContextManager.getMainActivity().getResources().getDrawable(R.drawable.indeterminate_drawable));
            dialog.setMessage(text);
            // Back may cancel the spinner but touches outside do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /** 关闭进度条 */
    public void hideProgressDialog() {
        // Uses cancel rather than dismiss and leaves the field set, so the next show call builds a
        // new dialog.
        if(dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void handleOnBackPressedIgnoreState() {
        int backstackCount = getSupportFragmentManager().getBackStackEntryCount();

        // On the login page or with at most one back-stack entry a back press asks to exit instead
        // of popping.
        if(mCurrentFragment instanceof LoginFragment||backstackCount <= 1) {
            long now = System.currentTimeMillis();
            // Example: the first press at 10000 ms shows the toast and records 10000; a press at
            // 11500 ms is 1500 <= 2000 later and finishes; a press at 12500 ms is 2500 later, so
            // the toast shows again and the time resets. A clock earlier than the recorded time
            // never counts.
            if (mLastBackTime != -1 && now >= mLastBackTime && now - mLastBackTime <= BACK_EXIT_INTERVAL) {
                try {
                    finish();
                } catch (Throwable t) {
                    // Errors while finishing go to the fatal exception handler rather than
                    // propagating.
                    ExceptionHandler.processFatalException(t);
                }
            } else {
                ToastHelper.showToast(R.string.exit_notice, Toast.LENGTH_SHORT);
                mLastBackTime = now;
            }
        } else {
            try {
                // Hides the keyboard before popping so it does not stay over the revealed
                // fragment.
                hideSoftKeyboard();
                super.onBackPressed();
                // After the base class pops, the revealed fragment becomes current and is told it
                // was returned to.
                if(tryToUpdateCurrentAfterPop() && mCurrentFragment!=null && (mCurrentFragment instanceof BaseFragment)) {
                    ((BaseFragment)mCurrentFragment).doReturn();
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }


    /**
     * Written by setCropFrom; not read elsewhere in this class.
     */
    private int cropFrom;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sharing SDK is given every result first, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        //友盟回掉
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // When the chat fragment is current, the result goes only to it and none of the image
        // handling below runs.
        if ((mCurrentFragment instanceof ChatFragment)) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        } else {

            // Only successful results are handled; cancelled picks or captures leave the static
            // paths as they were.
            if (RESULT_OK == resultCode) {

                switch (requestCode) {
                    // A crop result for the head icon writes the cropped image through handleCrop.
                    case RESULT_HEAD_CROP:
                        // 头像裁剪
                        handleCrop(resultCode, requestCode, data);
                        break;
                    case RESULT_HEAD_PICK:
                        // 头像选择
                        beginCrop(data.getData(), 200, 200, RESULT_HEAD_CROP);
                        break;
                    case RESULT_LIFE_PHOTO_CROP:
                        // 生活照裁剪
                        handleCrop(resultCode, RESULT_LIFE_PHOTO_CROP, data);
                        break;
                    case RESULT_LIFE_PHOTO_PICK:
                        // 生活照选择
                        beginCrop(data.getData(), 750, 420, RESULT_LIFE_PHOTO_CROP);
                        break;
                    case RESULT_TAKE_PICTURE_FOR_HEADICON:
                        // 头像照相
                        beginCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")), 200, 200, RESULT_HEAD_CROP);
                        break;
                    case RESULT_TAKE_PICTURE_FOR_LIFE:
                        // 生活照照相
                        beginCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")), 750, 420, RESULT_LIFE_PHOTO_CROP);
                        break;

                    case RESULT_CHOOSE_PICTURE_FOR_JOB:// 选择职业资格证件 主证件
                        String TEMP_IMAGE_CERT_PATH_CHOOSE;
                        try {
                            // Each certificate or ID image gets a cache file named by its kind
                            // plus the current milliseconds, so successive captures do not
                            // overwrite one another.
                            TEMP_IMAGE_CERT_PATH_CHOOSE = FileUtils.getCachePath() + "cert" + System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap_cert = ImageUtil.decodeUri(data.getData());
                            FileUtils.writeBitmapToJPGFile(bitmap_cert, TEMP_IMAGE_CERT_PATH_CHOOSE);
                            TEMP_IMAGE_CERT_URI = TEMP_IMAGE_CERT_PATH_CHOOSE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the path becomes null and a load-error toast is
                            // shown.
                            TEMP_IMAGE_CERT_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case RESULT_TAKE_PICTURE_FOR_JOB:// 拍摄职业资格证件 主证件
                        String TEMP_IMAGE_CERT_PATH_TAKE;
                        try {
                            TEMP_IMAGE_CERT_PATH_TAKE = FileUtils.getCachePath() + "cert" + System.currentTimeMillis() + ".jpg";
                            // Camera variants decode the same image.jpg file instead of the
                            // returned intent data.
                            Bitmap bmp = ImageUtil.decodeUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            FileUtils.writeBitmapToJPGFile(bmp, TEMP_IMAGE_CERT_PATH_TAKE);
                            TEMP_IMAGE_CERT_URI = TEMP_IMAGE_CERT_PATH_TAKE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_CERT_URI = null;
                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case RESULT_CHOOSE_PICTURE_FOR_JOB_SUPPLE:// 选择职业资格证件 附加证件
                        String TEMP_IMAGE_CERT_SUPPLE_PATH_CHOOSE;
                        try {
                            TEMP_IMAGE_CERT_SUPPLE_PATH_CHOOSE = FileUtils.getCachePath() + "cert_back" + System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap_cert_supple = ImageUtil.decodeUri(data.getData());
                            FileUtils.writeBitmapToJPGFile(bitmap_cert_supple, TEMP_IMAGE_CERT_SUPPLE_PATH_CHOOSE);
                            TEMP_IMAGE_CERT_SUPPLE_URI = TEMP_IMAGE_CERT_SUPPLE_PATH_CHOOSE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_CERT_SUPPLE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);


                        }
                        break;

                    case RESULT_TAKE_PICTURE_FOR_JOB_SUPPLE:// 拍摄职业资格证件 附加证件
                        String TEMP_IMAGE_CERT_SUPPLE_PATH_TAKE;
                        try {
                            TEMP_IMAGE_CERT_SUPPLE_PATH_TAKE = FileUtils.getCachePath() + "cert_back" + System.currentTimeMillis() + ".jpg";
                            Bitmap bmp = ImageUtil.decodeUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            FileUtils.writeBitmapToJPGFile(bmp, TEMP_IMAGE_CERT_SUPPLE_PATH_TAKE);
                            TEMP_IMAGE_CERT_SUPPLE_URI = TEMP_IMAGE_CERT_SUPPLE_PATH_TAKE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_CERT_SUPPLE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case RESULT_TAKE_PIC_FOR_IDCARD_POSITIVE:// 拍摄身份证正面
                        String TEMP_IMAGE_IDCARD_POSITIVE_PATH_TAKE;
                        try {
                            TEMP_IMAGE_IDCARD_POSITIVE_PATH_TAKE = FileUtils.getCachePath() + "idcard" + System.currentTimeMillis() + ".jpg";
                            Bitmap bmp = ImageUtil.decodeUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            FileUtils.writeBitmapToJPGFile(bmp, TEMP_IMAGE_IDCARD_POSITIVE_PATH_TAKE);
                            TEMP_IMAGE_IDCARD_POSITIVE_URI = TEMP_IMAGE_IDCARD_POSITIVE_PATH_TAKE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_IDCARD_POSITIVE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);
                        }
                        break;

                    case RESULT_CHOOSE_PIC_FOR_IDCARD_POSITIVE:// 选择身份证正面
                        String TEMP_IMAGE_IDCARD_POSITIVE_PATH_CHOOSE;
                        try {
                            TEMP_IMAGE_IDCARD_POSITIVE_PATH_CHOOSE = FileUtils.getCachePath() + "idcard" + System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap_idcard = ImageUtil.decodeUri(data.getData());
                            FileUtils.writeBitmapToJPGFile(bitmap_idcard, TEMP_IMAGE_IDCARD_POSITIVE_PATH_CHOOSE);
                            TEMP_IMAGE_IDCARD_POSITIVE_URI = TEMP_IMAGE_IDCARD_POSITIVE_PATH_CHOOSE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_IDCARD_POSITIVE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case RESULT_TAKE_PIC_FOR_IDCARD_INVERSE:// 拍摄身份证反面
                        String TEMP_IMAGE_IDCARD_INVERSE_PATH_TAKE;
                        try {
                            TEMP_IMAGE_IDCARD_INVERSE_PATH_TAKE = FileUtils.getCachePath() + "idcard_back" + System.currentTimeMillis() + ".jpg";
                            Bitmap bmp = ImageUtil.decodeUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            FileUtils.writeBitmapToJPGFile(bmp, TEMP_IMAGE_IDCARD_INVERSE_PATH_TAKE);
                            TEMP_IMAGE_IDCARD_INVERSE_URI = TEMP_IMAGE_IDCARD_INVERSE_PATH_TAKE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_IDCARD_INVERSE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case RESULT_CHOOSE_PIC_FOR_IDCARD_INVERSE:// 选择身份证反面
                        String TEMP_IMAGE_IDCARD_INVERSE_PATH_CHOOSE;
                        try {
                            TEMP_IMAGE_IDCARD_INVERSE_PATH_CHOOSE = FileUtils.getCachePath() + "idcard_back" + System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap_idcard_back = ImageUtil.decodeUri(data.getData());
                            FileUtils.writeBitmapToJPGFile(bitmap_idcard_back, TEMP_IMAGE_IDCARD_INVERSE_PATH_CHOOSE);
                            TEMP_IMAGE_IDCARD_INVERSE_URI = TEMP_IMAGE_IDCARD_INVERSE_PATH_CHOOSE;
                        } catch (Exception e) {
                            e.printStackTrace();
                            TEMP_IMAGE_IDCARD_INVERSE_URI = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    case HTTP_CHOOSE_IMAGE:

                        try {
                            String TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP;
                            TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP = FileUtils.getCachePath() + "cert" + System.currentTimeMillis() + ".jpg";
                            Bitmap httpcamer = ImageUtil.decodeUri(data.getData());
                            FileUtils.writeBitmapToJPGFile(httpcamer, TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP);
                            HTTP_SEND_IMAGE = TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP;
                        } catch (Exception e) {
                            e.printStackTrace();
                            HTTP_SEND_IMAGE = null;
                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);
                        }
                        // sendPicImage is called whenever the HTTP chat is current, even when
                        // loading failed and HTTP_SEND_IMAGE is null.
                        if (mCurrentFragment instanceof FragHttpChat) {
                            ((FragHttpChat) mCurrentFragment).sendPicImage();
                        }
                        break;

                    case HTTP_CAMERA_IMAGE:
                        try {
                            String TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP;
                            TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP = FileUtils.getCachePath() + "cert" + System.currentTimeMillis() + ".jpg";
                            Bitmap httpcamer = ImageUtil.decodeUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            FileUtils.writeBitmapToJPGFile(httpcamer, TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP);
                            HTTP_SEND_IMAGE = TEMP_IMAGE_IDCARD_INVERSE_PATH_HTTP;
                            // For the camera path the image is sent only after it was written
                            // successfully.
                            if (mCurrentFragment instanceof FragHttpChat) {
                                ((FragHttpChat) mCurrentFragment).sendPicImage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HTTP_SEND_IMAGE = null;

                            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);

                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void beginCrop(Uri source, int width, int height, int requestCode) {
        // Only the two crop codes have a destination; any other code leaves it null and no crop
        // starts.
        Uri destination = null;
        if (requestCode == RESULT_HEAD_CROP) {
            destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "headIcon"));
        } else if (requestCode == RESULT_LIFE_PHOTO_CROP) {
            destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "lifePhoto"));
        }
        if (destination != null) {
            // withAspect is applied after asSquare and sets the same ratio extras, so the crop
            // uses the given width to height ratio, capped at that size; the result returns with
            // the given request code.
            Crop.of(source, destination).asSquare().withAspect(width, height).withMaxSize(width, height).start(this, requestCode);
        }
    }

    private void handleCrop(int resultCode, int requestCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            try {
                // Loads the cropped output via the content resolver before choosing where to save
                // it.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));
                if (requestCode == RESULT_HEAD_CROP) {
                    // The head icon file lives at the external storage root and is prefixed with
                    // the saved phone number, so each phone keeps its own file.
                    String picPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + PreferencesUtil.getStringValue("phone", "") + "headIcon.png";
                    FileUtils.writeBitmapToJPGFile(bitmap, picPath);
                    TEMP_IMAGE_HEADICON_URI = picPath;
                } else if (requestCode == RESULT_LIFE_PHOTO_CROP) {
                    String lifePhotoPath = FileUtils.getCachePath() + "lifePhoto.png";
                    FileUtils.writeBitmapToJPGFile(bitmap, lifePhotoPath);
                    TEMP_IMAGE_LIFEPHOTO_URI = lifePhotoPath;
                }
                // The bitmap is recycled once written; an exception before this line skips the
                // recycle.
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop library's error message for RESULT_ERROR results.
            ToastHelper.showToast(Crop.getError(result).getMessage(), Toast.LENGTH_SHORT);
        }
    }

    public LocalModel getLocalModel() {
        return mLocalModel;
    }

    private void registerReceivers() {
        // Unregisters first so only one handler's receivers are ever registered.
        unregisterReceivers();
        mReceiversHandler = new ReceiversHandler();
        mReceiversHandler.registerSystemReceivers();
    }

    private void unregisterReceivers() {
        if (mReceiversHandler != null) {
            mReceiversHandler.unRegisterSystemReceivers();
            mReceiversHandler = null;
        }
    }

    public void setCropFrom(int _from) {
        this.cropFrom = _from;

    }

    public void kickout(Intent intent) {
        // Drops receivers before reporting the mismatch between the started account and the SDK's
        // account.
        unregisterReceivers();
        String myStartAccid = intent.getStringExtra("startAccid");
        String myStartToken = intent.getStringExtra("startAcctoken");
        String sdkAccid = intent.getStringExtra("nowAccid");
        String orderId = intent.getStringExtra("orderId");
        String userAccid = intent.getStringExtra("toUserId");

        VolleyUtil.addTask(UInterface.AccIDNotTheSame(
                myStartAccid,
                myStartToken,
                sdkAccid,
                orderId,
                userAccid,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Any reply to the report logs the user out and shows the delay notice; the error
                // listener does nothing, so a failed request leaves the session as it was.
                hasKickOutDialogShow = true;
                AccountUtil.logout();
                try {
                    // Same recovery as the NIM kick-out: clear the back stack and show login, or
                    // relaunch the app if transactions are refused.
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    BaseFragment.showFragmentByReplace(LoginFragment.class, null, false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    finish();
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.obnelia.yuedashi");
                    startActivity(i);
                }
                TouchableBuilder builder = new CustomDialog.Builder(ContextManager.getMainActivity());
                builder.setMessage(getResources().getString(R.string.str_oauth_delay));
                builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        hasKickOutDialogShow = false;
                    }
                });
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.create().show();
            }
        }));
    }


    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        //判断确认权限授权请求返回的int[] grantResults值,确认弹框
        switch (requestCode) {
            // Only request code 4000 is handled; its first grant result decides which toast is
            // shown, and an empty result counts as denied.
            case 4000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ToastHelper.showToast("已获取权限，请重试", Toast.LENGTH_SHORT);
                } else {
                    //没有访问权限，
                    ToastHelper.showToast("没有操作权限，请授权后重试", Toast.LENGTH_SHORT);
                }
                break;


        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Called by refreshUserInfoFromServer with the freshly stored profile after a successful
     * fetch.
     */
    public interface RefreshCallBack {
        boolean refreshUserSuccess(ExpertData user);
    }



    public void setLoginSuccess(int uid,String phone,String token) {
        // The session is persisted before the fields are set so that initUserInfo, reading
        // preferences, sees a logged-in state.
        PreferencesUtil.putBooleanValue("isLogin", true);
        PreferencesUtil.putStringValue("token", token);
        PreferencesUtil.putStringValue("phone", phone);
        PreferencesUtil.putIntValue("uid", uid);

        this.token = token;
        userId = uid;
        // Because isLogin is now true, this restores the stored profile and starts a token
        // refresh; a missing or unparsable stored profile clears the login flag again.
        initUserInfo();
    }

}
