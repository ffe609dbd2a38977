/*
 * Application object holding app-wide settings. It keeps the video-quality flag, reading it from
 * the CONFIG preferences at startup and writing it back in SaveConfig. It also keeps a ConfigApp
 * that CheckVersion uses to offer an upgrade dialog: the configured version is compared with the
 * app_version string through compareVersion, and when it is newer the dialog links to
 * ConfigApp.LinkApp.
 */
package gapp.anime.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.math.BigInteger;

import gapp.anime.bll.ConfigApp;
import gapp.anime.utils.DebugLog;

public class UIApplication extends Application {
private static final String TAG = "UIApplication";
	
	/**
	 * Loaded in onCreate; true when nothing has been saved yet.
	 */
	public boolean mVideoQuality;
	/**
	 * Not assigned in this class; while it is null CheckVersion shows nothing.
	 */
	public ConfigApp mConfig;
	public boolean advAtCategory = true;
	public boolean advAtListVideo = true;
	public boolean advAtPlayer = true;
	
	@Override
	public void onCreate() {		
		super.onCreate();
		DebugLog.log(TAG, "onCreate");
		LoadConfig();		
	}


	public void LoadConfig() {
		// SaveConfig must use the same "CONFIG" file and key for the value to round-trip.
		SharedPreferences prefConfig =  getSharedPreferences("CONFIG", MODE_PRIVATE);
		mVideoQuality = prefConfig.getBoolean("CONFIG_APP_QUALITY", true);
		DebugLog.log(TAG, "LoadConfig.. mVideoQuality " + mVideoQuality);
	}
	
	public void SaveConfig() {
		SharedPreferences prefConfig =  getSharedPreferences("CONFIG", MODE_PRIVATE);

		SharedPreferences.Editor editor = prefConfig.edit();

		DebugLog.log(TAG, "SaveConfig.. mVideoQuality " + mVideoQuality);
		
		editor.putBoolean("CONFIG_APP_QUALITY", mVideoQuality);
		
		// commit writes synchronously and returns whether the write succeeded, so the value is
		// stored by the time SaveConfig returns.
		editor.commit();
		
		
	}
    
	/**
	 * Takes an Activity because the dialog is built on the calling screen and the upgrade link is
	 * started from it.
	 */
	public void CheckVersion(final Activity context) {
		// The dialog appears only when a config is loaded and its version is after app_version.
		if (mConfig != null && !mConfig.Version.equals("") && compareVersion(mConfig.Version, this.getString(R.string.app_version))>0) {
			AlertDialog.Builder updateBuilder = new AlertDialog.Builder(context);						
			updateBuilder.setTitle(this.getString(R.string.upgrade));
			updateBuilder.setIcon(R.drawable.alert_dialog_icon);
			if (mConfig.Upgrade) {
				updateBuilder.setMessage(this.getString(R.string.update_message));
			} else {
				updateBuilder.setMessage(this.getString(R.string.update_message));
			}
						 
			updateBuilder.setNeutralButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With an empty link the upgrade button only closes the dialog.
					if (mConfig.LinkApp.length() > 0) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
			    	    intent.setData(Uri.parse(mConfig.LinkApp));
						context.startActivity(intent);
					}
				}
			});
			 
			updateBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alertUpdate = updateBuilder.create();
			alertUpdate.show();			
		}
    
	}

	// Compares dotted versions part by part, as numbers where both parts are digits, so "1.10" is
	// after "1.9"; a missing part counts as 0.
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
			// For example, 1.2 against 1.2.0 pads the shorter with 0 and returns 0, while 1.10
			// against 1.9 compares 10 with 9 and gives a positive result. BigInteger keeps long
			// digit runs from overflowing, and a part such as 2b falls back to string order.
			int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
