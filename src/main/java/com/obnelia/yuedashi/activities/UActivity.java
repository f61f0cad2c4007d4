/*
 * Base activity that fixes the setup order in onCreate. It locks portrait orientation, makes the
 * system bar transparent, inflates getLayoutId(), binds ButterKnife fields and sets TAG. It then
 * calls initIntentData, initView, initListener and initData in that order, so every hook can use
 * the bound views.
 */
package com.obnelia.yuedashi.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.obnelia.base.util.ImmerseHelper;

public abstract class UActivity extends FragmentActivity {
    /**
     * Static, so all subclasses share one value, overwritten with the simple class name of each
     * activity as it is created.
     */
    public static String TAG;
    boolean hasTitle = true;//是否有标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig(savedInstanceState);
        initIntentData();
        initView();
        initListener();
        initData();

    }


    /**
     * 初始化配置
     */
    private void initConfig(Bundle savedInstanceState) {
        //屏幕默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //沉浸式状态栏
        ImmerseHelper.getInstance().setSystemBarTransparent(this, false);
        //加载布局文件
        setContentView(getLayoutId());
        //注解注入
        ButterKnife.bind(this);
        //日志用的活动名字
        TAG = this.getClass().getSimpleName();

    }

    // 获取布局文件的id
    protected abstract int getLayoutId();

    protected abstract void initIntentData();

    // 初始化控件
    protected abstract void initView();

    // 初始化监听
    protected abstract void initListener();

    // 初始化数据
    protected abstract void initData();
}
