/*
 * Base activity that holds the session values shared by the screens: the toast, preferences and
 * config passed to the constructor, plus a DataStore cipher built from the preferences key with
 * AES128. onCreate copies the "token" and "idDeviceAccount" extras from the launching intent into
 * fields that subclasses read through the getters. An absent extra leaves its field at null or 0.
 */
package com.MitaZa.Common.CustomActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.toast.ToastBase;

public class CustomActivityBase extends Activity {

	public String token;
	public int deviceAccountId;
	public AppInfo preferences;
	public LabelLoader config;
	public ToastBase toast;
	public DataStore cipher;
	
	public CustomActivityBase(ToastBase toast, AppInfo preferences, LabelLoader config, Boolean usePrivateKey) {
		this.preferences = preferences;
		this.config = config;
		this.toast = toast;
		// The cipher is created once per activity instance, so every caller of getCipher gets the
		// same DataStore.
		this.cipher = new DataStore(preferences.getKey(), DataStore.Algorithm.AES128, usePrivateKey);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				if (intent.getExtras().containsKey("token"))
					token = intent.getExtras().getString("token");
				if (intent.getExtras().containsKey("idDeviceAccount"))
					deviceAccountId = intent.getExtras().getInt("idDeviceAccount");
			} else
				finalize();
		} catch(Exception ex) {
			ex.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public ToastBase getToast() {
		return toast;
	}
	
	public String getToken() {
		return token;
	}
	
	public int getDeviceAccountId() {
		return deviceAccountId;
	}
	
	public LabelLoader getConfig() {
		return config;
	}
	
	public AppInfo getPreferences() {
		return preferences;
	}
	
	public DataStore getCipher() {
		return cipher;
	}
	
	public void setToken(String in) {
		token = in;
	}
}
