/*
 * Wraps one private SharedPreferences file that holds the user's profile fields and arbitrary
 * typed key/value settings. getInstance hands out a shared instance, though the public constructor
 * lets callers build others over the same file. Each instance reuses one Editor for every setter.
 * Every setter calls commit, which writes synchronously, so the value is stored when the call
 * returns. Getters fall back to fixed defaults for absent keys.
 */
package com.sydanex.tutor.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class FMPrefManager {

	private Context mMain;
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private static FMPrefManager dataPref = null;

	/**
	 * setProfilePreference with four arguments writes USER_ID, USER_NAME, USER_EMAIL and
	 * IS_LOGGED_IN. The two-boolean overload writes IS_LOGGED_IN and FIRST_LOGIN.
	 */
	public static class SharedPreferencesNames {

		public static final String USER_ID = "user_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_EMAIL = "user_email";
		public static final String IS_LOGGED_IN = "is_logged_in";
		public static final String APP_VERSION = "app_version";
		public static final String FIRST_LOGIN = "first_login";
	}

	/**
	 * File name and access mode shared by every instance, plus the values the getters return when
	 * a key is absent.
	 */
	public static class SharedPreferencesSettings {

		public static final String NAME = "FMPrefs";
		public static final int MODE = Context.MODE_PRIVATE;

		public static final int DEFAULT_VALUE_INT = 0;
		public static final int CUSTOM_VALUE_INT = -1;
		public static final long DEFAULT_VALUE_LONG = 0;
		public static final String DEFAULT_VALUE_STRING = "";
		public static final boolean DEFAULT_VALUE_BOOLEAN = false;
	}

	public FMPrefManager(Context pContext) {
		this.mMain = pContext;
		this.appSharedPrefs = pContext.getSharedPreferences(
				SharedPreferencesSettings.NAME,
				SharedPreferencesSettings.MODE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static FMPrefManager getInstance(Context context) {

		if (dataPref == null) {

			dataPref = new FMPrefManager(context);
		}

		return dataPref;
	}

	public void setProfilePreference(String userId, String name, String email,
			boolean is_logged_in) {

		prefsEditor.putString(SharedPreferencesNames.USER_ID, userId);
		prefsEditor.putString(SharedPreferencesNames.USER_NAME, name);
		prefsEditor.putString(SharedPreferencesNames.USER_EMAIL, email);
		prefsEditor.putBoolean(SharedPreferencesNames.IS_LOGGED_IN,
				is_logged_in);
		// All four values go into a single commit together.
		prefsEditor.commit();
	}

	public void setProfilePreference(boolean is_logged_in,
			boolean first_login) {

		prefsEditor.putBoolean(SharedPreferencesNames.IS_LOGGED_IN,
				is_logged_in);
		prefsEditor.putBoolean(SharedPreferencesNames.FIRST_LOGIN, first_login);
		prefsEditor.commit();
	}

	/**
	 * Storing a key under a new type replaces the old value. Reading it afterwards with the old
	 * type's getter throws ClassCastException.
	 */
	public void setSharedPreference(String pSharedPreferenceName, int pValue) {

		this.prefsEditor.putInt(pSharedPreferenceName, pValue);
		this.prefsEditor.commit();

	}

	public void setSharedPreference(String pSharedPreferenceName, long pValue) {

		this.prefsEditor.putLong(pSharedPreferenceName, pValue);
		this.prefsEditor.commit();

	}

	public void setSharedPreference(String pSharedPreferenceName, String pValue) {

		this.prefsEditor.putString(pSharedPreferenceName, pValue);
		this.prefsEditor.commit();

	}

	public void setSharedPreference(String pSharedPreferenceName,
			boolean pValue) {

		this.prefsEditor.putBoolean(pSharedPreferenceName, pValue);
		this.prefsEditor.commit();

	}

	/**
	 * An absent key and a stored 0 both read as 0, so this getter cannot tell them apart.
	 */
	public int getSharedPreferenceInt(String pSharedPreferenceName) {

		return this.appSharedPrefs.getInt(pSharedPreferenceName,
				SharedPreferencesSettings.DEFAULT_VALUE_INT);

	}

	public long getSharedPreferenceLong(String pSharedPreferenceName) {

		return this.appSharedPrefs.getLong(pSharedPreferenceName,
				SharedPreferencesSettings.DEFAULT_VALUE_LONG);

	}

	/**
	 * An absent key returns the empty string, never null.
	 */
	public String getSharedPreferenceString(String pSharedPreferenceName) {

		return this.appSharedPrefs.getString(pSharedPreferenceName,
				SharedPreferencesSettings.DEFAULT_VALUE_STRING);

	}

	public boolean getSharedPreferenceBoolean(String pSharedPreferenceName) {

		return this.appSharedPrefs.getBoolean(pSharedPreferenceName,
				SharedPreferencesSettings.DEFAULT_VALUE_BOOLEAN);

	}

	/**
	 * Removes every key in the file, including login state and any custom settings, not only the
	 * profile keys.
	 */
	public void clearAllPreferences() {
		this.prefsEditor.clear();
		this.prefsEditor.commit();
	}

}
