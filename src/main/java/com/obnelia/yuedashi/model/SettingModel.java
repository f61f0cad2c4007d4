/*
 * Loads the settings kept in the config/setting table through DataService when init runs. If
 * loading fails, or leaves the item equal to a freshly built Setting, it applies defaults and
 * saves them back. The package-private constructor opens the service, so it must finish before
 * init.
 */
package com.obnelia.yuedashi.model;

import com.obnelia.framework.ActivityStateListener;
import com.obnelia.framework.DataService;

public class SettingModel implements ActivityStateListener{
	private final static String TAG = "SettingModel";
	
	//保存setting对应的key
	private final static String MODULE_NAME = "config";
	private final static String TABLE_NAME = "setting";
	
	private DataService mDataService = null;
	private Setting mSettingItem = null;
	
	SettingModel(){
		mDataService = DataService.openDataService();
		mSettingItem = new Setting();
	}

	void init(){
		boolean bRet = load();
		// A load that succeeds but leaves the item equal to an untouched Setting is handled like a
		// failed load.
		if (!bRet || mSettingItem.equals(new Setting())) {
			initDefaultSetting();
			onSettingChanged();
		}
		
		return;
	}
		
	private void onSettingChanged(){
		save();
	};
	
	private boolean load(){
		return mDataService.load(MODULE_NAME, TABLE_NAME, mSettingItem);
	}
	
	private void save(){
		mDataService.save(MODULE_NAME, TABLE_NAME, mSettingItem);
	}
	
	private void initDefaultSetting(){
		
	}
	
	//implements from ActivityStateListener
	public void onActivityStart(){}
	public void onActivityResume(){}
	public void onActivityPause(){}
	public void onActivityStop(){}
	public void onActivityDestroy(){}
}
