/*
 * Returns the device UUID from default SharedPreferences. When it is unset, the UUID is read once
 * from the external config file and stored in preferences. The config file's install time is also
 * compared with a fixed calendar cutoff.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Calendar;

public class ConfigService {
	private final Context ctx;


	public ConfigService(Context ctx) {
		this.ctx = ctx;
	}

	/*
	 * SharedPreferences から取得し、未設定なら設定ファイルから取得して保存する。
	 */
	private static final String KEY_DEVICE_UUID = "deviceUuid";
	public final String getDeviceUuid() {
		return getDeviceUuid(ctx);
	}


	public static String getDeviceUuid(Context ctx) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
		String deviceUuid = p.getString(KEY_DEVICE_UUID, "");

		// An unset preference returns the "" default, which makes this read the config file and
		// commit its UUID. Later calls then return the stored value.
		if (deviceUuid.equals("")) {

			File configFile = ExternalStorageUtils
					.getConfigFile();
			DefaultConfigService service = new DefaultConfigService(configFile);
			deviceUuid = service.getDeviceUuid();

			p.edit().putString(KEY_DEVICE_UUID, deviceUuid).commit();
		}

		return deviceUuid;

	}
	
	public static boolean isInitialFileSortOrderByUpdateOptionTrue(){
		File configFile = ExternalStorageUtils
				.getConfigFile();
		DefaultConfigService service = new DefaultConfigService(configFile);
		final long installTime = service.getInstallTime();
		// Calendar months are zero-based: 2014-08-06
		final Calendar cal = Calendar.getInstance();
		// clear() removes the current time fields, so the cutoff falls at midnight of that day in
		// the default time zone.
		cal.clear();
		cal.set(Calendar.YEAR, 2014);
		cal.set(Calendar.MONTH, 7 );
		cal.set(Calendar.DAY_OF_MONTH, 6);
		if (installTime >= cal.getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}
}
