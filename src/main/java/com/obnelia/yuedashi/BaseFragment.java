/*
 * Base class for screens shown in the main activity's R.id.whole container. onCreateView builds
 * one root from frag_base and shows or hides its status bar and title bar through overridable
 * flags. It then appends the subclass layout from getLayoutId, binds the title-bar views and calls
 * init once; later calls return the kept root. Static helpers add, replace and pop fragments on
 * the main activity's fragment manager, tagging each with its class simple name and recording the
 * shown one in mCurrentFragment. The user's auth status, 0 to 3, drives the tips banner, dialogs
 * and toasts.
 */
package com.obnelia.yuedashi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.LocalModel;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.view.BriefUserInfo;
import com.obnelia.yuedashi.view.FragEditExpertInfo;
import com.obnelia.yuedashi.view.UMainFragment;
import com.obnelia.yuedashi.view.widget.dialog.CommonOneOptionDialog;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    /**
     * Class simple name, set in init and used as the log tag and analytics page name; it is null
     * until onCreateView has run once.
     */
    public String TAG;

    protected View frag_view;
    protected LinearLayout ll_frag_container;
    protected View view_of_status_bar;
    protected View view_of_title;
    /**
     * Kept across view destruction, so onCreateView inflates and binds only on its first call and
     * returns the same tree afterwards.
     */
    protected View mRootView;
    @Bind(R.id.title)
    public TextView tv_title_center;
    @Bind(R.id.img_back)
    public ImageView img_title_left;

    @Bind(R.id.tv_left)
    public TextView tv_title_left;

    @Bind(R.id.tv_left_two)
    public TextView tv_second_title_left;

    @Bind(R.id.tv_next)
    public TextView tv_title_right;

    @Bind(R.id.img_next)
    public ImageView img_title_right;

    @Bind(R.id.tv_oauth_tips)
    public TextView tv_oauth_tips;
    @Bind(R.id.rl_auth_tips)
    public RelativeLayout rl_auth_tips;
    @Bind(R.id.iv_auth_tips_arrow)
    public ImageView iv_auth_tips_arrow;

    /**
     * hasTitle and hasStatusBar are read only when the root is first built; hasAuthTips is read on
     * every refreshAuthTipsUI call.
     */
    protected boolean hasTitle() {
        return true;
    }

    protected boolean hasStatusBar() {
        return true;
    }

    protected boolean hasAuthTips() {
        return false;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call builds the tree. Later calls skip binding and init and return the
        // cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.frag_base, container, false);
            view_of_status_bar = mRootView.findViewById(R.id.status_bar);
            // A null listener still marks the bar clickable, so touches on it are consumed instead
            // of reaching views below.
            view_of_status_bar.setOnClickListener(null);
            view_of_status_bar.setVisibility(hasStatusBar() ? View.VISIBLE : View.GONE);
            view_of_title = mRootView.findViewById(R.id.rl_nav_bar);

            view_of_title.setOnClickListener(null);
            view_of_title.setVisibility(hasTitle() ? View.VISIBLE : View.GONE);

            ll_frag_container = (LinearLayout) mRootView.findViewById(R.id.ll_frag_container);
            // With attachToRoot false, the layout params come from the container, and addView
            // attaches the view on the next line.
            frag_view = inflater.inflate(getLayoutId(), ll_frag_container, false);
            ll_frag_container.addView(frag_view);
            // Binding runs after the subclass layout is attached, so ids are searched in the whole
            // tree. init follows so that overrides can use the bound views.
            ButterKnife.bind(this, mRootView);
            init();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity-created callback, unlike init, which runs only when the root is
        // first built.
        afterCreate(savedInstanceState);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * Searches the cached root; calling it before onCreateView throws a NullPointerException
     * because mRootView is still null.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    // region 生命周期函数
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the banner on each resume, so auth status changes made on other screens
        // show up here.
        refreshAuthTipsUI();
        Ulog.v("onResume " + TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Ulog.v("onPause " + TAG);
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 当fragment被销毁时,取消volley的任务
     */
    @Override
    public void onDestroyView() {
        // Requests queued with this fragment as their tag are dropped. mRootView is not cleared,
        // so the next onCreateView reuses it.
        super.onDestroyView();

        //取消当前fragment的volley
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
    }

    @Nullable
    @OnClick(R.id.img_back)
    public void clickBack() {
        ContextManager.getMainActivity().onBackPressed();
    }

    /**
     * 获取本地数据模型
     *
     * @return
     */
    public LocalModel getLocalModel() {
        return ContextManager.getMainActivity().getLocalModel();
    }

    // endregion

    // region fragment替换,弹出等静态方法
    public static void showFragmentByReplace(Class<?> cls) {
        showFragmentByReplace(cls, null, true);
    }

    public static void showFragmentByReplace(Class<?> cls, Bundle args) {
        showFragmentByReplace(cls, args, true);
    }

    /**
     * Reuses a fragment already registered under the class simple name; otherwise it creates one
     * through its public no-arg constructor. If creation fails, the exception is printed and
     * nothing is shown. A fragment that is already added is left alone, and mCurrentFragment is
     * not changed.
     */
    public static void showFragmentByReplace(Class<?> cls, Bundle args, boolean shouldAnimate) {
        if (null == cls)
            return;
        try {
            Fragment fragment = ContextManager.getMainActivity().getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());

            if (fragment == null) {
                fragment = (Fragment) cls.newInstance();
            }
            if (!fragment.isAdded()) {
                if (args != null) {
                    try {
                        // If setArguments rejects the bundle with IllegalStateException, the
                        // exception is printed and the fragment is shown with its old arguments.
                        fragment.setArguments(args);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                FragmentTransaction transaction = ContextManager.getMainActivity().getSupportFragmentManager().beginTransaction();
                if (shouldAnimate) {
                    // The four animations are enter, exit, pop-enter and pop-exit, in that order.
                    transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
                }
                // replace removes the fragments currently in R.id.whole, whereas showFragment's
                // add leaves them underneath.
                transaction.replace(R.id.whole, fragment, cls.getSimpleName());
                // The back-stack entry name equals the tag, which is what popToFragment and
                // popOrShowFragment look up.
                transaction.addToBackStack(cls.getSimpleName());
                // Tolerates being called after the activity has saved its state; such a
                // transaction can be lost on restore.
                transaction.commitAllowingStateLoss();
                // popOrShowFragment, popToRoot and popToMianTab read this field to find the screen
                // currently shown.
                ContextManager.getMainActivity().mCurrentFragment = fragment;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 入栈一个fragment
     *
     * @param cls
     */
    public static void showFragment(Class<?> cls) {
        showFragment(cls, null, true);
    }

    public static void showFragment(Class<?> cls, Bundle args) {
        showFragment(cls, args, true);
    }

    /**
     * Same flow as showFragmentByReplace, except the fragment is added over the existing ones,
     * which stay in the container. init gives each root a click listener so touches do not reach
     * the fragments underneath.
     */
    public static void showFragment(Class<?> cls, Bundle args, boolean shouldAnimate) {
        if (null == cls)
            return;
        try {
            Fragment fragment = ContextManager.getMainActivity().getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());

            if (fragment == null) // 不在返回栈中
            {
                fragment = (Fragment) cls.newInstance();
            }

            if (!fragment.isAdded()) {
                if (args != null) {// 检查参数
                    try {
                        fragment.setArguments(args);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                FragmentTransaction transaction = ContextManager.getMainActivity().getSupportFragmentManager().beginTransaction();
                if (shouldAnimate) {
                    transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
                }
                transaction.add(R.id.whole, fragment, cls.getSimpleName());
                transaction.addToBackStack(cls.getSimpleName());
                transaction.commitAllowingStateLoss();
                ContextManager.getMainActivity().mCurrentFragment = fragment;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出到目标stack
     *
     * @param stackName
     */
    public static void popToFragment(String stackName) {
        // POP_BACK_STACK_INCLUSIVE also removes the named entry. Example: with entries A, B, C,
        // popToFragment("B") leaves only A. The pop is immediate, so the following activity call
        // already sees the shortened stack.
        ContextManager.getMainActivity().getSupportFragmentManager().popBackStackImmediate(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ContextManager.getMainActivity().tryToUpdateCurrentAfterPop();
    }


    /**
     * 如果弹出之前要刷新一页….
     *
     * @param nowClass    现在的类
     * @param targetClass 弹回去的类 (弹到的类)
     * @param bundle      带过去的bundle
     */
    public static void popOrShowFragment(Class<?> nowClass, Class<?> targetClass, Bundle bundle) {
        // Pops the entry named after nowClass, not targetClass, then passes the bundle to the
        // current fragment through doReturn(Bundle). Example: with stack Main, List, Detail,
        // popOrShowFragment(Detail.class, List.class, b) removes Detail and calls doReturn(b). If
        // no targetClass fragment exists, that class is pushed with the bundle as its arguments.
        try {
            Fragment fragment = ContextManager.getMainActivity().getSupportFragmentManager().findFragmentByTag(targetClass.getSimpleName());

            if (fragment != null) {
                Ulog.v("wztest 已经存在该fagment 弹出");
                BaseFragment.popToFragment(nowClass.getSimpleName());

                try {
                    // If the current fragment is not a BaseFragment, or is null, the exception is
                    // printed and doReturn is skipped.
                    BaseFragment currentFrag = (BaseFragment) ContextManager.getMainActivity().mCurrentFragment;
                    currentFrag.doReturn(bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                BaseFragment.showFragment(targetClass, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears the support Fragment's private child manager field by reflection. A missing
            // or inaccessible field turns detach into a RuntimeException wrapping the cause.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 回到Root
     */
    public static void popToRoot() {
        try {
            FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
            // Leaves exactly one entry, the first one pushed; a stack with zero or one entries is
            // not popped at all.
            while (fm.getBackStackEntryCount() > 1) {
                fm.popBackStackImmediate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each step has its own try, so a failure in one still lets the next step run.
        try {
            ContextManager.getMainActivity().tryToUpdateCurrentAfterPop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((BaseFragment) ContextManager.getMainActivity().mCurrentFragment).doReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion

    // *******************************************************************************************
    // ***************************************little tool*****************************************
    // ************************************UI*********************************************************


    /**
     * 处理返回键
     *
     * @return 是否处理了此返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 用于模拟返回操作
     */
    public void doReturn() {
    }

    /**
     * No-op hook; popOrShowFragment calls it on the fragment it returns to, passing the caller's
     * bundle.
     */
    public void doReturn(Bundle b) {

    }

    /**
     * fragment初始化的时候调用,
     */
    protected void init() {
        // An empty listener makes the root clickable, so taps on blank areas are consumed instead
        // of reaching the fragments that showFragment left underneath in the same container.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Set here, so TAG stays null if a subclass overrides init without calling super.
        TAG = getClass().getSimpleName();
    }

    /**
     * Default implementation only logs and reports true.
     */
    public boolean refreshFragment(Bundle args) {
        Ulog.v(TAG, TAG + " do  refreshFragment()");
        return true;
    }

    @OnClick(R.id.rl_auth_tips)
    protected void onClickAuthTips() {
        // Status 0 opens FragEditExpertInfo, and statuses 1 and 2 open BriefUserInfo; any other
        // status does nothing. getUserInfo must not be null here.
        if (getUserInfo().getAuthStatus() == 0) {
            showFragment(FragEditExpertInfo.class);
        } else if (1 == getUserInfo().getAuthStatus()) {
            showFragment(BriefUserInfo.class);
        } else if (2 == getUserInfo().getAuthStatus()) {
            showFragment(BriefUserInfo.class);
        }
    }

    /**
     * The positive button reruns the onClickAuthTips routing; the negative button has no listener.
     */
    private void showNotAuthDialog(String authTips) {
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());

        builder.setMessage(authTips);

        builder.setPositiveButton(R.string.str_auth_right_now, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                onClickAuthTips();
            }
        });

        builder.setNegativeButton(R.string.str_auth_later, null);
        builder.create().show();
    }

    /**
     * 刷新认证信息提示的UI
     */
    protected void refreshAuthTipsUI() {
        // The banner stays hidden unless the subclass opts in and user info is present. Statuses
        // 0, 1 and 2 show it with the unset, in-review and failed texts; status 3 and unknown
        // values hide it. Example: status 2 shows str_auth_failed_tips.
        if (hasAuthTips() && getUserInfo() != null) {
            Ulog.v("basefragment refreshAuthTips ui   user status=" + getUserInfo().getAuthStatus());
            switch (getUserInfo().getAuthStatus()) {
                case 0://未实名认证
                    rl_auth_tips.setVisibility(View.VISIBLE);
                    tv_oauth_tips.setText(getString(R.string.str_auth_unset_tips));
                    break;
                case 3://已实名认证
                    rl_auth_tips.setVisibility(View.GONE);
                    tv_oauth_tips.setText(getString(R.string.str_authing_tips));
                    break;
                case 2://认证失败
                    rl_auth_tips.setVisibility(View.VISIBLE);
                    tv_oauth_tips.setText(getString(R.string.str_auth_failed_tips));
                    break;
                case 1://认证审核中
                    rl_auth_tips.setVisibility(View.VISIBLE);
                    tv_oauth_tips.setText(getString(R.string.str_authing_tips));
                    break;
                default:
                    rl_auth_tips.setVisibility(View.GONE);
                    break;
            }
        } else {
            rl_auth_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the status is outside 0 to 2, for example 3. For statuses 0 and 1, a
     * non-empty custom text replaces the default message, while status 2 always uses the default.
     * Example: with status 1, isAuthAccess(true, null, "") shows str_has_no_authing in the
     * one-option dialog and returns false.
     */
    public boolean isAuthAccess(boolean isNeedShowDialog, String noauthText, String authingText) {
        boolean isAuthAccess = false;
        if (getUserInfo().getAuthStatus() == 0) {
            if (isNeedShowDialog) {
                if (TextUtils.isEmpty(noauthText)) {
                    showNotAuthDialog(getResources().getString(R.string.str_has_no_authentication));
                } else {
                    showNotAuthDialog(noauthText);
                }
            }
        } else if (1 == getUserInfo().getAuthStatus()) {
            if (isNeedShowDialog) {
                if (TextUtils.isEmpty(authingText)) {
                    showAuthingDialog(getResources().getString(R.string.str_has_no_authing));
                } else {
                    showAuthingDialog(authingText);
                }
            }
        } else if (2 == getUserInfo().getAuthStatus()) {
            if (isNeedShowDialog) {
                showNotAuthDialog(getResources().getString(R.string.str_has_no_auth_failed));
            }
        } else {
            isAuthAccess = true;
        }
        return isAuthAccess;
    }

    /**
     * Same gate as isAuthAccess but with toasts instead of dialogs: statuses 0, 1 and 2 show a
     * short toast and return false, and any other status returns true.
     */
    public boolean checkUserAuthInfo() {
        boolean isAuth = false;
        if (getUserInfo().getAuthStatus() == 0) {
            ToastHelper.showToast(R.string.str_no_auth_toast_notice, Toast.LENGTH_SHORT);
        } else if (getUserInfo().getAuthStatus() == 1) {
            ToastHelper.showToast(R.string.str_has_no_authing, Toast.LENGTH_SHORT);
        } else if (getUserInfo().getAuthStatus() == 2) {
            ToastHelper.showToast(R.string.str_has_no_auth_failed, Toast.LENGTH_SHORT);
        } else {
            isAuth = true;
        }
        return isAuth;
    }

    public void showAuthingDialog(String msg) {
        CommonOneOptionDialog dialog =
                new CommonOneOptionDialog(getActivity(), msg, null, null);
        dialog.show();
    }

    protected void hideSoftKeyboard() {
        ContextManager.getMainActivity().hideSoftKeyboard();
    }

    /**
     * Only re-evaluates the banner from the activity's current user info; the passed userInfo is
     * not read.
     */
    public void onUserInfoRefresh(ExpertData userInfo) {
        refreshAuthTipsUI();
    }

    // *********************************Application*********************************************************

    /**
     * 从服务器端加载用户信息
     */
    protected void refreshUserInfoFromWeb() {
        ((MainActivity) getActivity()).refreshUserInfoFromServer(null);
    }

    /**
     * Reads the main activity's user info on every call, so auth checks see updates without
     * caching anything here.
     */
    protected ExpertData getUserInfo() {
        return ContextManager.getMainActivity().getUserInfo();
    }

    protected String getToken() {
        return ContextManager.getMainActivity().getToken();
    }

    /**
     * Pops to the root entry, then switches tab only when the fragment recorded as current
     * afterwards is a UMainFragment; otherwise tabIndex is ignored.
     */
    protected void popToMianTab(int tabIndex) {
        BaseFragment.popToRoot();
        if (ContextManager.getMainActivity().mCurrentFragment != null && ContextManager.getMainActivity().mCurrentFragment instanceof UMainFragment) {
            ((UMainFragment) ContextManager.getMainActivity().mCurrentFragment).showTab(tabIndex);
        }
    }
}
