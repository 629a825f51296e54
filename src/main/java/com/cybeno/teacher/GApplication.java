/*
 * Application object holding process-wide state. onCreate stores itself as the static instance and
 * initialises IM, printing any failure instead of stopping. It then sets up the image loader,
 * creates AuthCacheConfig and UserInfoDB, and finally loads the traffic-save flag from the
 * "settings" preferences. Other classes reach userdb, authConfig and the flags through
 * getInstance().
 */
package com.cybeno.teacher;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cybeno.teacher.db.UserInfoDB;
import com.cybeno.teacher.im.IMHelper;
import com.cybeno.teacher.util.AuthCacheConfig;
import com.cybeno.teacher.util.ImageLoaderUtils;

public class GApplication extends Application{
	private static GApplication mInstance;
	public UserInfoDB userdb;
	private SharedPreferences mSettingsSharedPreferences;
	private boolean isDataTrafficSaveMode = false;
	private AuthCacheConfig authConfig = null;
	private boolean isRefresh = true;
	
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	public boolean isRefresh() {
		return isRefresh;
	}
	/**
	 * Callers depend on onCreate having already run: it sets mInstance and fills userdb,
	 * authConfig and the preferences.
	 */
	public static GApplication getInstance() {
		if(mInstance == null)
			mInstance = new GApplication();
		return mInstance;
	}
	private void initSettings(){
		// The key read here is the one setDataTrafficSaveMode writes, so the two strings have to
		// stay identical.
		mSettingsSharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		isDataTrafficSaveMode = mSettingsSharedPreferences.getBoolean("save_data_traffice_mode", false);
	}
	
	public boolean isDataTrafficSaveMode() {
		return isDataTrafficSaveMode;
	}
	public void setDataTrafficSaveMode(boolean isDataTrafficSaveMode) {
		this.isDataTrafficSaveMode = isDataTrafficSaveMode;
		// The field is updated first, so readers see the new value at once. commit() then writes
		// it synchronously before returning.
		mSettingsSharedPreferences.edit().putBoolean("save_data_traffice_mode", isDataTrafficSaveMode).commit();
	}
	
	@TargetApi(9)
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
  		// IM set-up errors are caught and printed, so the image loader, auth cache, user DB and
  		// settings are still initialised.
  		try{
			// 初始化IM
			IMHelper.getInstance().init(mInstance);
		}catch(Exception e){
			e.printStackTrace();
		}
		// 初始化图片加载器
		ImageLoaderUtils.getInstance().initImageLoader(mInstance);
		authConfig = new AuthCacheConfig(this);
		userdb = new UserInfoDB(mInstance);
		// Runs last, so mSettingsSharedPreferences is null until onCreate reaches this point.
		initSettings();
	}
	public AuthCacheConfig getAuthConfig() {
		return authConfig;
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
