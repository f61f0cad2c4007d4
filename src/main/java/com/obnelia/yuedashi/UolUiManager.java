/*
 * Drives the activity's screen flow by swapping fragments in the R.id.whole container and by
 * fading out the splash view. Most show methods look a fragment up by tag in the support fragment
 * manager, create one if none is found, and, only when it is not already added, attach arguments
 * and commit a transaction with slide animations and usually a named back-stack entry. The fields
 * keep the instance each show method last used so that the getters can hand it to other code. The
 * layout that initMainUi sets is where the containers and the splash view are found, so it should
 * run before the show methods or hideSplashView. The dialog field is shared by showProgressDialog
 * and hideProgressDialog, so a hide call closes the dialog that was shown most recently.
 */
package com.obnelia.yuedashi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.ImmerseHelper;
import com.obnelia.base.util.Messenger;
import com.obnelia.framework.AbstractUiManager;
import com.obnelia.yuedashi.controller.event.ui.AppBecomingVisibleEvent;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.controller.state.StateSplash;
import com.obnelia.yuedashi.view.AboutFragment;
import com.obnelia.yuedashi.view.AddStoresFragment;
import com.obnelia.yuedashi.view.AgreementFragment;
import com.obnelia.yuedashi.view.AuthCitySelectFragment;
import com.obnelia.yuedashi.view.AuthFragment;
import com.obnelia.yuedashi.view.AuthNameFragment;
import com.obnelia.yuedashi.view.AuthProvinceSelectFragment;
import com.obnelia.yuedashi.view.BalanceFragment;
import com.obnelia.yuedashi.view.CancelOrderFragment;
import com.obnelia.yuedashi.view.ChangePasswordFragment;
import com.obnelia.yuedashi.view.CompileStoresFragment;
import com.obnelia.yuedashi.view.CropFragment;
import com.obnelia.yuedashi.view.DepartmentFragment;
import com.obnelia.yuedashi.view.DistrictSelectFragment;
import com.obnelia.yuedashi.view.EvaluationFragment;
import com.obnelia.yuedashi.view.FeedbackFragment;
import com.obnelia.yuedashi.view.ForgetPasswordFragment;
import com.obnelia.yuedashi.view.GoodAtFragment;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.HospitalSelectFragment;
import com.obnelia.yuedashi.view.IncomeDetail;
import com.obnelia.yuedashi.view.LevelSelectFragment;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.MessageDetailFragment;
import com.obnelia.yuedashi.view.MessageFragment;
import com.obnelia.yuedashi.view.MessageManageFragment;
import com.obnelia.yuedashi.view.OrderDetailFragment;
import com.obnelia.yuedashi.view.OrderListFragment;
import com.obnelia.yuedashi.view.RegisterFragment;
import com.obnelia.yuedashi.view.ScheduleFragment;
import com.obnelia.yuedashi.view.ScheduleOrderDetailFragment;
import com.obnelia.yuedashi.view.ScheduleTimeEditFragment;
import com.obnelia.yuedashi.view.SelectServiceLocation;
import com.obnelia.yuedashi.view.ServiceLocationFragment;
import com.obnelia.yuedashi.view.SettingsFragment;
import com.obnelia.yuedashi.view.TransferView;
import com.obnelia.yuedashi.view.UolMainFragment;
import com.obnelia.yuedashi.view.WithdrawDetail;
import com.obnelia.yuedashi.view.WithdrawFragment;

/**
 * All fragment and view work goes through mActivity, the activity field inherited from
 * AbstractUiManager; this class holds no state besides its fragment fields, the splash flag and
 * the dialog.
 */
public final class UolUiManager extends AbstractUiManager {

    /**
     * ARGB white with alpha 0x4D, which is 77 of 255 or about 30% opacity, against
     * HIGHLIGHT_TEXT_COLOR below, which is fully opaque white.
     */
    public static final int NORMAL_TEXT_COLOR = 0x4DFFFFFF;
    public static final int HIGHLIGHT_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Log tag for the splash timing messages in hideSplashView.
     */
    private static final String TAG = "UolUiManager";
    /**
     * Minimum time, in milliseconds, between StateSplash's recorded start time and the start of
     * the splash fade-out.
     */
    private static final long SPLASH_SHOW_TIME = 1000;
    /**
     * Length, in milliseconds, of the alpha animation that fadeOut plays on the splash view.
     */
    private static final long SPLASH_FADE_OUT_DURATION = 250;
    private static final String VERSION_PREFIX = "v ";
    /**
     * Each fragment field below holds the instance its show method last used. For screens found by
     * tag it is overwritten on every call, possibly with a new instance, so the matching getter
     * returns null until that show method has run once.
     */
    private UolMainFragment mUolMainFragment;
    private GuideFragment mGuideFragment;
    private LoginFragment mLoginFragment;
    private DepartmentFragment mDepartmentFragment;
    private RegisterFragment mRegisterFragment;
    private OrderDetailFragment mOrderDetail;
    private SettingsFragment mSettingFragment;
    private ForgetPasswordFragment mForgetPasswordFragment;
    private SelectServiceLocation mSelectServiceLocation;
    private ServiceLocationFragment mStoresFragment;
    private ScheduleTimeEditFragment mTimeFragment;
    private GoodAtFragment mGoodAtFragment;
    private AuthNameFragment mAuthNameFragment;
    private AuthFragment mAuthFragment;
    private CropFragment mCropFragment;
    private MessageFragment mMessageFragment;
    private ScheduleFragment scheduleFragment;
    private BalanceFragment mBalanceFragment;
    private EvaluationFragment mEvaluationFragment;
    private WithdrawFragment withdrawFragment;
    private ChangePasswordFragment mChangePasswordFragment;
    private OrderListFragment mOrderListFragment;
    private MessageManageFragment mMessageManageFragment;
    private AddStoresFragment mAddStoresFragment;
    private CompileStoresFragment mCompileStoresFragment;
    private AboutFragment mAboutFragment;
    private FeedbackFragment mFeedbackFragment;
    private MessageDetailFragment mMessageDetailFragment;
    private WithdrawDetail withdrawDetail;
    private ScheduleOrderDetailFragment mScheduleOrderDetail;
    private AgreementFragment mAgreementFragment;
    private LevelSelectFragment mLevelFragment;
    private HospitalSelectFragment mHospitalSelectFragment;
    private CancelOrderFragment cancelOrderFragment;
    private AuthProvinceSelectFragment mProvinceSelectFragment;
    private AuthCitySelectFragment mCitySelectFragment;
    private DistrictSelectFragment mDistrictSelectFragment;
    private TransferView transferView;
    private IncomeDetail incomeDetail;
    /**
     * Set by the first hideSplashView call, before any delay runs out, so later calls neither read
     * the clock nor schedule a second fade.
     */
    private boolean mHasSplashViewDisappeared = false;
    /**
     * Package-private and replaced by every showProgressDialog call; null until the first one.
     */
    ProgressDialog dialog;

    public UolUiManager(FragmentActivity activity) {
        super(activity);
        // Fills the schedule order detail field from a schedule order detail fragment the manager
        // already holds under "orderDetail", for example after the activity is recreated.
        Fragment orderDetail = mActivity.getSupportFragmentManager().findFragmentByTag("orderDetail");
        // The instanceof test rejects both a null result and an OrderDetailFragment stored under
        // the same tag, because showOrderDetail also uses the "orderDetail" tag.
        if (orderDetail instanceof ScheduleOrderDetailFragment) {
            mScheduleOrderDetail = (ScheduleOrderDetailFragment) orderDetail;
        }
    }

    /**
     * Sets the activity's content view and then makes the system bars transparent through
     * setSystemBarTransparent.
     */
    public void initMainUi() {
        mActivity.setContentView(R.layout.activity_main);
        setSystemBarTransparent();
    }

    /**
     * The event carries nothing that is read here; back handling goes to
     * MainActivity.onBackPressed, so the manager must be built with a MainActivity or the cast
     * throws ClassCastException.
     */
    public void handleOnBackPressed(BackEvent event) {

        ((MainActivity) mActivity).onBackPressed();
    }

    /**
     * Replaces the whole container without a back-stack entry, so back from the main screen does
     * not return to what was shown before. authStatus reaches the fragment only on a call that
     * actually adds it; while the fragment is already added the call does nothing and the earlier
     * value stays.
     */
    public void showUolMainFragment(int authStatus) {
        mUolMainFragment = (UolMainFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("main");
        if (mUolMainFragment == null) {
            mUolMainFragment = new UolMainFragment();
        }
        if (!mUolMainFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putInt("authStatus", authStatus);
            mUolMainFragment.setArguments(args);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the price that the change can be lost if the activity is later
            // restored from that state. Every commit in this class uses it.
            mActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.whole, mUolMainFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Guide screen with its own animations; it is pushed as the "guide" back-stack entry so that
     * back undoes the replace.
     */
    public void showGuide() {
        mGuideFragment = (GuideFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("guide");
        if (mGuideFragment == null) {
            mGuideFragment = new GuideFragment();
        }
        if (!mGuideFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            // The four resources are enter, exit, popEnter and popExit. Passing guide_in and
            // guide_out again for the pop pair makes going back play the same motion as going
            // forward.
            transaction.setCustomAnimations(R.anim.guide_in, R.anim.guide_out, R.anim.guide_in, R.anim.guide_out);
            transaction.replace(R.id.whole, mGuideFragment);
            transaction.addToBackStack("guide");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds a new LoginFragment on every call, with no lookup and no isAdded check, and commits
     * it without a back-stack entry, so back does not undo this swap. Entries already on the back
     * stack are left in place.
     */
    public void showLogin() {

        mLoginFragment = new LoginFragment();
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.whole, mLoginFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Unlike most show methods this keeps one instance in the field and skips the isAdded check,
     * so each call commits another replace and pushes another "department_select" entry, even
     * while the screen is already showing.
     */
    public void showDepartmentSelectFragment() {

        if (mDepartmentFragment == null) {
            mDepartmentFragment = new DepartmentFragment();

        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // slide_left_in and slide_left_exit play when moving forward; slide_right_in and
        // slide_right_exit play when the entry is popped. Most show methods below use the same
        // four resources.
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
        // The tag lets findFragmentByTag("department_select") find this fragment later; it is
        // separate from the back-stack name given on the next line.
        transaction.replace(R.id.whole, mDepartmentFragment, "department_select");
        transaction.addToBackStack("department_select");

        transaction.commitAllowingStateLoss();
    }

    /**
     * Like showDepartmentSelectFragment, this reuses one instance kept in the field. "from" is
     * written into its arguments on every call.
     */
    public void showLevelSelectFragment(int from) {

        if (mLevelFragment == null) {
            mLevelFragment = new LevelSelectFragment();

        }
        // The Bundle that is already attached is updated in place, because the support library
        // refuses setArguments once a fragment has become active.
        if (mLevelFragment.getArguments() == null) {
            Bundle b = new Bundle();
            b.putInt("from", from);
            mLevelFragment.setArguments(b);
        } else {
            mLevelFragment.getArguments().putInt("from", from);
        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
        // As with the department screen there is no isAdded check, so a second call while this
        // screen is visible pushes a second "level_select" entry and back has to pop both.
        transaction.replace(R.id.whole, mLevelFragment, "level_select");
        transaction.addToBackStack("level_select");

        transaction.commitAllowingStateLoss();

    }

    /**
     * Reuses a "register" fragment if the fragment manager still holds one; otherwise creates a
     * new one.
     */
    public void showRegister() {
        mRegisterFragment = (RegisterFragment) mActivity.getSupportFragmentManager().findFragmentByTag("register");

        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
        }

        if (!mRegisterFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mRegisterFragment);
            // The string given to addToBackStack names the back-stack entry, which
            // popBackStack(name, flags) can match; it is not the tag that findFragmentByTag reads,
            // and this replace passes no tag.
            transaction.addToBackStack("register");

            transaction.commitAllowingStateLoss();
        }
    }


    public void showOrderDetail(int id) {
        mOrderDetail = (OrderDetailFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("orderDetail");
        if (mOrderDetail == null) {
            mOrderDetail = new OrderDetailFragment();

        }
        if (!mOrderDetail.isAdded()) {
            // The arguments are updated in place when present. For example, a found fragment that
            // already holds {id: 5}, shown again with id 9, is added with {id: 9}; only when no
            // Bundle exists is a new one made.
            if (mOrderDetail.getArguments() == null) {
                Bundle b = new Bundle();
                b.putInt("id", id);
                mOrderDetail.setArguments(b);
            } else {
                mOrderDetail.getArguments().putInt("id", id);
            }
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            // The tag matches the one looked up at the start of this method, so a second call
            // while the screen is added finds it and returns without committing.
            transaction.replace(R.id.whole, mOrderDetail, "orderDetail");
            transaction.addToBackStack("orderDetail");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Schedule variant of the order detail screen. It pushes under the same back-stack name
     * "orderDetail" as showOrderDetail, so a named pop matches whichever of the two entries was
     * pushed most recently.
     */
    public void showScheduleOrderDetail(int id) {
        Fragment found = mActivity.getSupportFragmentManager()
                .findFragmentByTag("orderDetail");
        // Only a ScheduleOrderDetailFragment is reused; a plain OrderDetailFragment under the tag,
        // or no fragment at all, leads to a new instance on the next lines.
        mScheduleOrderDetail = found instanceof ScheduleOrderDetailFragment
                ? (ScheduleOrderDetailFragment) found : null;
        if (mScheduleOrderDetail == null) {
            mScheduleOrderDetail = new ScheduleOrderDetailFragment();
        }
        if (!mScheduleOrderDetail.isAdded()) {
            // Same argument rule as showOrderDetail: update the existing Bundle when there is one,
            // otherwise attach a new one that holds only "id".
            if (mScheduleOrderDetail.getArguments() == null) {
                Bundle b = new Bundle();
                b.putInt("id", id);
                mScheduleOrderDetail.setArguments(b);
            } else {
                mScheduleOrderDetail.getArguments().putInt("id", id);
            }
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mScheduleOrderDetail);
            transaction.addToBackStack("orderDetail");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * i is stored as "from". A new Bundle is built on every adding call instead of updating the
     * old one, so the arguments hold only that single key.
     */
    public void showForgetPassword(int i) {

        mForgetPasswordFragment = (ForgetPasswordFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("forget_password");

        if (mForgetPasswordFragment == null) {
            mForgetPasswordFragment = new ForgetPasswordFragment();
        }

        if (!mForgetPasswordFragment.isAdded()) {

            Bundle b = new Bundle();
            b.putInt("from", i);
            mForgetPasswordFragment.setArguments(b);

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mForgetPasswordFragment);
            transaction.addToBackStack("forget_password");

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Uses add rather than replace, so the screen beneath stays attached, with its view and state
     * kept, under this one; popping the "select_service_location" entry removes only this
     * fragment.
     */
    public void showSelectServiceLocation(String date) {
        mSelectServiceLocation = (SelectServiceLocation) mActivity.getSupportFragmentManager().findFragmentByTag("select_service_location");

        if (mSelectServiceLocation == null) {
            mSelectServiceLocation = new SelectServiceLocation();
        }

        if (!mSelectServiceLocation.isAdded()) {
            Bundle args = new Bundle();
            args.putString("date", date);
            // Verbose log of the incoming date under the "UolDebug" tag; it has no effect on the
            // arguments.
            Log.v("UolDebug", "date:" + date);
            mSelectServiceLocation.setArguments(args);

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mSelectServiceLocation);
            transaction.addToBackStack("select_service_location");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Also layered with add. The two strings are stored as given, null included, and the two ints
     * under "scheduleId" and "addressId"; for example, scheduleId 7 and addressId 3 arrive in the
     * fragment as exactly those values.
     */
    public void showTimeEditFragment(String date, String address, int scheduleId, int addressId) {

        mTimeFragment = (ScheduleTimeEditFragment) mActivity.getSupportFragmentManager().findFragmentByTag("schedule_time_edit");

        if (mTimeFragment == null) {
            mTimeFragment = new ScheduleTimeEditFragment();
        }

        if (!mTimeFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putString("date", date);
            args.putString("address", address);
            args.putInt("scheduleId", scheduleId);
            args.putInt("addressId", addressId);
            mTimeFragment.setArguments(args);

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mTimeFragment);
            transaction.addToBackStack("schedule_time_edit");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as showRegister: lookup by tag, creation when missing, and a replace pushed as
     * "good_at" only while the fragment is not already added.
     */
    public void showGoodAtFragment() {

        mGoodAtFragment = (GoodAtFragment) mActivity.getSupportFragmentManager().findFragmentByTag("good_at");

        if (mGoodAtFragment == null) {
            mGoodAtFragment = new GoodAtFragment();
        }

        if (!mGoodAtFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mGoodAtFragment);
            transaction.addToBackStack("good_at");

            transaction.commitAllowingStateLoss();

        }

    }

    /**
     * Same lookup, replace and back-stack pattern, with "auth_name" as the lookup tag and the
     * entry name.
     */
    public void showAuthNamePage() {

        mAuthNameFragment = (AuthNameFragment) mActivity.getSupportFragmentManager().findFragmentByTag("auth_name");

        if (mAuthNameFragment == null) {
            mAuthNameFragment = new AuthNameFragment();
        }

        if (!mAuthNameFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mAuthNameFragment);
            transaction.addToBackStack("auth_name");

            transaction.commitAllowingStateLoss();

        }

    }

    /**
     * from is stored under "from" in a new Bundle each time the fragment is added, so it replaces
     * whatever value an earlier call left.
     */
    public void showHospitalSelectFragment(int from) {

        mHospitalSelectFragment = (HospitalSelectFragment) mActivity.getSupportFragmentManager().findFragmentByTag("hospital_select");

        if (mHospitalSelectFragment == null) {
            mHospitalSelectFragment = new HospitalSelectFragment();
        }

        if (!mHospitalSelectFragment.isAdded()) {
            Bundle b = new Bundle();
            b.putInt("from", from);
            mHospitalSelectFragment.setArguments(b);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mHospitalSelectFragment);
            transaction.addToBackStack("hospital_select");

            transaction.commitAllowingStateLoss();

        }

    }

    /**
     * Added on top of the current screen instead of replacing it, as the city and district
     * selectors below are, so when they are called in sequence each selection level stays
     * underneath the next.
     */
    public void showProvinceSelectFragment() {

        mProvinceSelectFragment = (AuthProvinceSelectFragment) mActivity.getSupportFragmentManager().findFragmentByTag("province_select");

        if (mProvinceSelectFragment == null) {
            mProvinceSelectFragment = new AuthProvinceSelectFragment();
        }

        if (!mProvinceSelectFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mProvinceSelectFragment);
            transaction.addToBackStack("province_select");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Passes the chosen province both as its id under "provinceId" and as text under "province";
     * both keys are written on every adding call.
     */
    public void showCitySelectFragment(int id, String province) {
        mCitySelectFragment = (AuthCitySelectFragment) mActivity.getSupportFragmentManager().findFragmentByTag("city_select");

        if (mCitySelectFragment == null) {
            mCitySelectFragment = new AuthCitySelectFragment();
        }

        if (!mCitySelectFragment.isAdded()) {
            Bundle b = new Bundle();
            b.putInt("provinceId", id);
            b.putString("province", province);
            mCitySelectFragment.setArguments(b);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mCitySelectFragment);
            transaction.addToBackStack("city_select");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * city is logged at verbose level and stored as the only argument; the fragment is added over
     * the current screen and pushed as "district_select".
     */
    public void showDistrictSelectFragment(String city) {
        mDistrictSelectFragment = (DistrictSelectFragment) mActivity.getSupportFragmentManager().findFragmentByTag("district_select");

        if (mDistrictSelectFragment == null) {
            mDistrictSelectFragment = new DistrictSelectFragment();
        }

        if (!mDistrictSelectFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putString("city", city);
            Log.v("UolDebug", "city:" + city);
            mDistrictSelectFragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mDistrictSelectFragment);
            transaction.addToBackStack("district_select");
            transaction.commitAllowingStateLoss();

        }

    }

    /**
     * Keeps one instance in the field with no tag lookup, so only the field's own state decides
     * reuse. When from is 1 the replace is committed without a back-stack entry and back skips
     * past this screen to whatever the stack held before; for any other value, for example 2, it
     * is pushed as "auth".
     */
    public void showAuthPage(int from) {

        if (mAuthFragment == null) {
            mAuthFragment = new AuthFragment();
        }

        if (!mAuthFragment.isAdded()) {

            // The existing Bundle is updated in place when there is one, so keys written by the
            // fragment itself survive and only "from" is overwritten.
            if (mAuthFragment.getArguments() == null) {

                Bundle b = new Bundle();
                b.putInt("from", from);
                mAuthFragment.setArguments(b);

            } else {
                mAuthFragment.getArguments().putInt("from", from);

            }

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mAuthFragment);
            if (from != 1) {
                transaction.addToBackStack("auth");
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * uri and from are stored as given; from is also logged at verbose level.
     */
    public void showCropPage(String uri, int from) {
        mCropFragment = (CropFragment) mActivity.getSupportFragmentManager().findFragmentByTag("crop");

        if (mCropFragment == null) {
            mCropFragment = new CropFragment();
        }

        if (!mCropFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putString("uri", uri);
            args.putInt("from", from);
            Log.v("UolDebug", "from:" + from);
            mCropFragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            // Unlike the other screens, the exit and pop-exit animation here is slide_right_exit
            // and the enter and pop-enter animation is slide_left_in.
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_exit, R.anim.slide_left_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mCropFragment, "crop");
            transaction.addToBackStack("crop");
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Tagged "setting" both in the replace and in the back stack; hideSettingFragment later takes
     * it off through the field, not through the back stack.
     */
    public void showSettingWindow() {

        mSettingFragment = (SettingsFragment) mActivity.getSupportFragmentManager().findFragmentByTag("setting");

        if (mSettingFragment == null) {
            mSettingFragment = new SettingsFragment();
        }

        if (!mSettingFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mSettingFragment, "setting");
            transaction.addToBackStack("setting");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same lookup, replace and back-stack pattern under the name "messages".
     */
    public void showMessageFragment() {

        mMessageFragment = (MessageFragment) mActivity.getSupportFragmentManager().findFragmentByTag("messages");

        if (mMessageFragment == null) {
            mMessageFragment = new MessageFragment();
        }

        if (!mMessageFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mMessageFragment, "messages");
            transaction.addToBackStack("messages");

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Added, not replaced, on top of the current screen, with a tag so that the lookup above can
     * find it again. Two ints and two strings go into a new Bundle, with key names that match the
     * parameter names.
     */
    public void showCompileStoresFragment(int servicePointsID, String CScityInfo, String CSaddress, int cityId) {

        mCompileStoresFragment = (CompileStoresFragment) mActivity.getSupportFragmentManager().findFragmentByTag("compile_stores");

        if (mCompileStoresFragment == null) {
            mCompileStoresFragment = new CompileStoresFragment();
        }

        if (!mCompileStoresFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putInt("servicePointsID", servicePointsID);
            args.putString("CScityInfo", CScityInfo);
            args.putString("CSaddress", CSaddress);
            args.putInt("cityId", cityId);
            mCompileStoresFragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mCompileStoresFragment, "compile_stores");
            transaction.addToBackStack("compile_stores");

            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Same pattern under "schedule"; getScheduleFragment returns the instance set here.
     */
    public void showScheduleFragment() {

        scheduleFragment = (ScheduleFragment) mActivity.getSupportFragmentManager().findFragmentByTag("schedule");

        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleFragment();
        }

        if (!scheduleFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, scheduleFragment, "schedule");
            transaction.addToBackStack("schedule");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern under "balance".
     */
    public void showBalanceFragment() {

        mBalanceFragment = (BalanceFragment) mActivity.getSupportFragmentManager().findFragmentByTag("balance");

        if (mBalanceFragment == null) {
            mBalanceFragment = new BalanceFragment();
        }

        if (!mBalanceFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mBalanceFragment, "balance");
            transaction.addToBackStack("balance");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern under "evaluation".
     */
    public void showEvaluationFragment() {
        mEvaluationFragment = (EvaluationFragment) mActivity.getSupportFragmentManager().findFragmentByTag("evaluation");

        if (mEvaluationFragment == null) {
            mEvaluationFragment = new EvaluationFragment();
        }

        if (!mEvaluationFragment.isAdded()) {

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mEvaluationFragment, "evaluation");
            transaction.addToBackStack("evaluation");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern under "withdraw".
     */
    public void showWithdrawFragment() {

        withdrawFragment = (WithdrawFragment) mActivity.getSupportFragmentManager().findFragmentByTag("withdraw");

        if (withdrawFragment == null) {
            withdrawFragment = new WithdrawFragment();
        }
        if (!withdrawFragment.isAdded()) {

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, withdrawFragment, "withdraw");
            transaction.addToBackStack("withdraw");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Like the other detail screens, a new Bundle holding only "id" is attached each time the
     * fragment is added.
     */
    public void showWithdrawDetail(int id) {
        withdrawDetail = (WithdrawDetail) mActivity.getSupportFragmentManager().findFragmentByTag("withdraw_detail");

        if (withdrawDetail == null) {
            withdrawDetail = new WithdrawDetail();
        }
        if (!withdrawDetail.isAdded()) {

            Bundle b = new Bundle();
            b.putInt("id", id);
            withdrawDetail.setArguments(b);

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, withdrawDetail, "withdraw_detail");
            transaction.addToBackStack("withdraw_detail");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern under "income_detail", with no arguments.
     */
    public void showIncomeDetail() {
        incomeDetail = (IncomeDetail) mActivity.getSupportFragmentManager().findFragmentByTag("income_detail");

        if (incomeDetail == null) {
            incomeDetail = new IncomeDetail();
        }
        if (!incomeDetail.isAdded()) {

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, incomeDetail, "income_detail");
            transaction.addToBackStack("income_detail");
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Same pattern under "change_password".
     */
    public void showChangePasswordFragment() {
        mChangePasswordFragment = (ChangePasswordFragment) mActivity.getSupportFragmentManager().findFragmentByTag("change_password");

        if (mChangePasswordFragment == null) {
            mChangePasswordFragment = new ChangePasswordFragment();
        }

        if (!mChangePasswordFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mChangePasswordFragment, "change_password");
            transaction.addToBackStack("change_password");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The tag and entry name "Agreement_Fragment" must match exactly, since findFragmentByTag
     * compares strings with their case.
     */
    public void showAgreementFragment() {

        mAgreementFragment = (AgreementFragment) mActivity.getSupportFragmentManager().findFragmentByTag("Agreement_Fragment");

        if (mAgreementFragment == null) {
            mAgreementFragment = new AgreementFragment();
        }

        if (!mAgreementFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mAgreementFragment, "Agreement_Fragment");
            transaction.addToBackStack("Agreement_Fragment");

            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Same pattern under "order_list".
     */
    public void showOrderListFragment() {

        mOrderListFragment = (OrderListFragment) mActivity.getSupportFragmentManager().findFragmentByTag("order_list");

        if (mOrderListFragment == null) {
            mOrderListFragment = new OrderListFragment();
        }

        if (!mOrderListFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mOrderListFragment, "order_list");
            transaction.addToBackStack("order_list");
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Service-location list, tagged "Stores" with a capital S; getStoresFragment returns the
     * instance set here.
     */
    public void showStoresFragment() {


        mStoresFragment = (ServiceLocationFragment) mActivity.getSupportFragmentManager().findFragmentByTag("Stores");

        if (mStoresFragment == null) {
            mStoresFragment = new ServiceLocationFragment();
        }

        if (!mStoresFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mStoresFragment, "Stores");
            transaction.addToBackStack("Stores");
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Same pattern under "about".
     */
    public void showAboutFragment() {
        mAboutFragment = (AboutFragment) mActivity.getSupportFragmentManager().findFragmentByTag("about");

        if (mAboutFragment == null) {
            mAboutFragment = new AboutFragment();
        }

        if (!mAboutFragment.isAdded()) {


            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mAboutFragment, "about");
            transaction.addToBackStack("about");
            transaction.commitAllowingStateLoss();
        }


    }

    /**
     * Added over the current screen with the tag "add_Stores", so the list beneath stays attached
     * while this one is open.
     */
    public void showAddStoresFragment() {

        mAddStoresFragment = (AddStoresFragment) mActivity.getSupportFragmentManager().findFragmentByTag("add_Stores");

        if (mAddStoresFragment == null) {
            mAddStoresFragment = new AddStoresFragment();
        }

        if (!mAddStoresFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.add(R.id.whole, mAddStoresFragment, "add_Stores");
            transaction.addToBackStack("add_Stores");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern under "messages_manage".
     */
    public void shoMessageManageFragment() {
        mMessageManageFragment = (MessageManageFragment) mActivity.getSupportFragmentManager().findFragmentByTag("messages_manage");

        if (mMessageManageFragment == null) {
            mMessageManageFragment = new MessageManageFragment();
        }

        if (!mMessageManageFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mMessageManageFragment, "messages_manage");
            transaction.addToBackStack("messages_manage");
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * id is logged at verbose level and stored alone in a new Bundle on each adding call.
     */
    public void showMessageDetail(int id) {
        mMessageDetailFragment = (MessageDetailFragment) mActivity.getSupportFragmentManager().findFragmentByTag("messages_detail");

        if (mMessageDetailFragment == null) {
            mMessageDetailFragment = new MessageDetailFragment();
        }

        if (!mMessageDetailFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putInt("id", id);
            Log.v("UolDebug", "id:" + id);
            mMessageDetailFragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mMessageDetailFragment, "messages_detail");
            transaction.addToBackStack("messages_detail");
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Same pattern under "feedback".
     */
    public void showFeedbackWindow() {
        mFeedbackFragment = (FeedbackFragment) mActivity.getSupportFragmentManager().findFragmentByTag("feedback");

        if (mFeedbackFragment == null) {
            mFeedbackFragment = new FeedbackFragment();
        }

        if (!mFeedbackFragment.isAdded()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, mFeedbackFragment, "feedback");
            transaction.addToBackStack("feedback");

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Six values are passed on as arguments; isTransfer is stored as a String under "isTransfer",
     * not as a boolean.
     */
    public void showCancelOrderView(int id, String isTransfer, int cityId, int hospitalId, String hospitalName, String address) {
        cancelOrderFragment = (CancelOrderFragment) mActivity.getSupportFragmentManager().findFragmentByTag("cancel_order");

        if (cancelOrderFragment == null) {
            cancelOrderFragment = new CancelOrderFragment();
        }
        if (!cancelOrderFragment.isAdded()) {

            Bundle b = new Bundle();
            b.putInt("id", id);
            b.putString("isTransfer", isTransfer);
            b.putInt("cityId", cityId);
            b.putInt("hospitalId", hospitalId);
            b.putString("hospitalName", hospitalName);
            b.putString("address", address);
            cancelOrderFragment.setArguments(b);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, cancelOrderFragment, "cancel_order");
            transaction.addToBackStack("cancel_order");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Takes the same hospital, city and address data as showCancelOrderView, with the order id
     * stored under "orderId" instead of "id".
     */
    public void showTransferView(int orderId, int hospitalId, String hospitalName, int cityId, String address) {
        transferView = (TransferView) mActivity.getSupportFragmentManager().findFragmentByTag("transfer");

        if (transferView == null) {
            transferView = new TransferView();
        }

        if (!transferView.isAdded()) {
            Bundle b = new Bundle();
            b.putInt("orderId", orderId);
            b.putString("hospitalName", hospitalName);
            b.putInt("hospitalId", hospitalId);
            b.putInt("cityId", cityId);
            b.putString("address", address);
            transferView.setArguments(b);

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
            transaction.replace(R.id.whole, transferView, "transfer");
            transaction.addToBackStack("transfer");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Delegates to the ImmerseHelper singleton for the manager's activity, passing false as its
     * second argument.
     */
    public void setSystemBarTransparent() {

        ImmerseHelper.getInstance().setSystemBarTransparent(mActivity, false);
    }

    // 获取引导页fragment
    public GuideFragment getGuideMainFragment() {
        // Null until showGuide has run, and null again after resetGuideFragment.
        return mGuideFragment;
    }

    // 获取首页fragment
    public UolMainFragment getUolMainFragment() {
        // Null until showUolMainFragment has run.
        return mUolMainFragment;
    }

    // 获取设置fragment
    public SettingsFragment getSettingFragment() {
        // Null until showSettingWindow has run. hideSettingFragment does not clear the field, so
        // after a hide this still returns the removed instance.
        return mSettingFragment;
    }

    /**
     * Removes the settings fragment directly instead of popping the back stack. The "setting"
     * entry that showSettingWindow pushed therefore stays on the stack after the removal.
     */
    public void hideSettingFragment() {

        if (mSettingFragment != null) {


            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            // Same animation pair as showCropPage: slide_left_in for enter and slide_right_exit
            // for exit.
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_exit, R.anim.slide_left_in, R.anim.slide_right_exit);
            transaction.remove(mSettingFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Clears only the field; nothing is removed from the fragment manager, and the next showGuide
     * call looks the fragment up by tag again.
     */
    public void resetGuideFragment() {
        mGuideFragment = null;
    }


    /**
     * synchronized, together with the flag, makes a second concurrent call wait and then find the
     * flag set, so only one fade is ever scheduled.
     */
    public synchronized void hideSplashView() {
        if (!mHasSplashViewDisappeared) {
            final View splash = mActivity.findViewById(R.id.splash_container);

            long now = System.currentTimeMillis();
            long startTime = StateSplash.getInstance().getStartTime();
            // Elapsed time since the splash start time recorded in StateSplash; if that start time
            // is later than now, this value is negative.
            long pastTime = now - startTime;

            Log.d(TAG, "hideSplashWindow now=" + now);
            Log.d(TAG, "hideSplashWindow startTime=" + startTime);
            Log.d(TAG, "hideSplashWindow pastTime=" + pastTime);

            final ViewGroup parent = (ViewGroup) mActivity.findViewById(R.id.main_container);
            // Worked example: start 10,000 ms and now 11,200 ms give pastTime 1,200, which is over
            // 1,000, so the fade begins at once. With now 10,400, pastTime is 400 and the fade is
            // posted for 600 ms later. A pastTime of exactly 1,000 takes the else branch with a
            // delay of 0.
            if (pastTime > SPLASH_SHOW_TIME) {
                Log.d(TAG, "hideSplashWindow right now!");

                fadeOut(parent, splash);
            } else {
                // Remaining time needed to reach SPLASH_SHOW_TIME; a negative pastTime makes this
                // longer than one second.
                final long inTime = SPLASH_SHOW_TIME - pastTime;
                Log.d(TAG, "hideSplashWindow in " + inTime + " mills!");
                // Posting on the main container runs the fade on that view's thread after the
                // delay. If the container is not in the current layout, parent is null and this
                // call throws.
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut(parent, splash);
                    }
                }, inTime);
            }
            // Set on both branches right away, so the flag means that the fade is scheduled, not
            // that the splash is gone.
            mHasSplashViewDisappeared = true;
        }
    }

    /**
     * Last step of the fade: removes the splash view from its parent, then sends
     * AppBecomingVisibleEvent through Messenger.
     */
    private void doHideSplashView(ViewGroup parent, View child) {
        Log.v("UolDebug", "doHideSplashView");
        parent.removeView(child);
        Messenger.sendUiEvent(new AppBecomingVisibleEvent());
    }

    /**
     * Fades child from fully opaque to fully transparent over SPLASH_FADE_OUT_DURATION and hands
     * it to doHideSplashView when the animation ends.
     */
    private void fadeOut(final ViewGroup parent, final View child) {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disables the splash view while it fades out.
                child.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done in the callback itself, so the view tree is
                // changed only after the animation callback has returned.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        doHideSplashView(parent, child);
                    }
                });
            }
        };

        // Alpha runs from 1, fully visible, down to 0, fully transparent.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(SPLASH_FADE_OUT_DURATION);
        // setFillAfter keeps the view at alpha 0 in the gap between the end of the animation and
        // the posted removal, so the splash does not show again for a frame.
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);

        // Starting the animation fires onAnimationStart, and when it finishes, onAnimationEnd
        // schedules the removal.
        child.startAnimation(animation);
    }

    /**
     * The dialog is built on ContextManager's context instead of the manager's activity. Each call
     * makes a new dialog and overwrites the field, so hideProgressDialog reaches only the latest
     * one.
     */
    public void showProgressDialog(String text) {
        dialog = new ProgressDialog(ContextManager.getContext(), ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Spinner style with a custom indeterminate drawable from the app resources, loaded
        // through the same context.
        dialog.setIndeterminateDrawable(ContextManager.getContext().getResources().getDrawable(R.drawable.indeterminate_drawable));
        dialog.setMessage(text);
        dialog.setCancelable(true);//设置是否可以按返回键取消
        dialog.show();
    }

    /**
     * showProgressDialog must have run first, since the field starts as null. cancel, unlike
     * dismiss, also runs the dialog's cancel listener if one is set.
     */
    public void hideProgressDialog() {
        dialog.cancel();
    }

    public ScheduleFragment getScheduleFragment() {
        // This getter and the four after it return their field exactly as the matching show method
        // last set it, and null before that method has run.
        return scheduleFragment;
    }

    public AddStoresFragment getAddStoreFragment() {
        return mAddStoresFragment;
    }

    public SelectServiceLocation getSelectServiceLocation() {
        return mSelectServiceLocation;
    }

    public ServiceLocationFragment getStoresFragment() {
        return mStoresFragment;
    }

    public AuthFragment getAuthFragment() {
        // Set only by showAuthPage, which keeps one instance for the manager's whole lifetime.
        return mAuthFragment;
    }

    public TransferView getTransferView() {
        // The instance last looked up or created by showTransferView.
        return transferView;
    }
}
