/*
 * Holds one LocalModel and one SettingModel, initialises both, and forwards activity lifecycle
 * callbacks to them. Start, resume, pause and stop reach LocalModel only, while destroy reaches
 * SettingModel first and then LocalModel. A static flag is set on start and cleared on stop, so
 * any caller can ask whether the app is visible without holding an instance.
 */
package com.obnelia.yuedashi.model;

import android.util.Log;

import com.obnelia.base.util.DebugUtil;
import com.obnelia.framework.ActivityStateListener;

public final class ApplicationModels implements ActivityStateListener
{
    private static final String TAG = "ApplicationModels";
    private LocalModel mLocalModel = new LocalModel();
    private SettingModel mSettingModel = new SettingModel();
    public ApplicationModels()
    {  
    }
    
    /**
     * Both fields already exist from construction, so this only calls init on each, the local
     * model before the setting model.
     */
    public void initModels()
    {
        Log.d(TAG, "initModels");
        mLocalModel.init();
        mSettingModel.init();
    }

    public LocalModel getLocalModel()
    {
        DebugUtil.mustNotNull(mLocalModel);
        return mLocalModel;
    }
    
    public SettingModel getSettingModel()
    {
        DebugUtil.mustNotNull(mSettingModel);
        return mSettingModel;
    }
    
    /**
     * Static, so every instance shares it. In this class only onActivityStart and onActivityStop write it.
     */
    private static boolean mApplicationVisible = false;

    public static boolean isApplicationVisible() {
        return mApplicationVisible;
    }
    
	@Override
	public void onActivityStart() {
        mApplicationVisible = true;
		mLocalModel.onActivityStart();
	}

	@Override
	public void onActivityResume() {
		mLocalModel.onActivityResume();
	}

	@Override
	public void onActivityPause() {
		mLocalModel.onActivityPause();

	}

	@Override
	public void onActivityStop() {
        mApplicationVisible = false;
		mLocalModel.onActivityStop();
	}

	@Override
	public void onActivityDestroy() {
	    mSettingModel.onActivityDestroy();
		mLocalModel.onActivityDestroy();
	}
}
