/*
 * Shows a full-screen splash image while DataCache fetches the version URL. If the reply looks
 * like version JSON, it is parsed into the application's shared mConfig. An ErrorCode of 0 opens
 * the category screen and closes the splash. Any other code shows the server's message in a dialog
 * whose OK button closes the splash. A reply that is empty or not recognised shows a connection
 * error dialog instead.
 */
package gapp.anime.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import gapp.anime.data.DataCache;
import gapp.anime.data.JSONParser;
import gapp.anime.data.LoaderToUIListener;
import gapp.anime.data.URLProvider;
import gapp.anime.utils.DebugLog;
import gapp.anime.utils.Utils;

public class FrmSplash extends Activity {

	private static final String TAG = "FrmSplash";
	protected DataCache mDataCache;
	protected UIApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(TAG, "onCreate");
		mApplication = (UIApplication) getApplication();
		mDataCache = DataCache.getInstance(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = new View(this);
		view.setBackgroundResource(R.drawable.splash);
		setContentView(view);
		mDataCache.loadData(URLProvider.getVersion(), loaderToUIListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// process data to return main screen
	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {
		@Override
		public void loadedData(String result) {
			DebugLog.log(TAG, "loadedData");
			// indexOf must be above 0, so the key has to come after the first character:
			// {"ErrorCode":0} gives 1 and passes, while a reply that starts with "ErrorCode or
			// lacks it fails.
			if (!TextUtils.isEmpty(result) && (result.indexOf("\"ErrorCode") > 0)) {
				mApplication.mConfig = JSONParser.parseVersion(Utils
						.getJSONObject(result));
				if (mApplication.mConfig.ErrorCode == 0) {
					// ok load main screen
					Intent intent = new Intent(FrmSplash.this,
							FrmCategory.class);
					startActivity(intent);
					// Finishing the splash keeps it off the back stack, so Back from the category
					// screen does not return here.
					FrmSplash.this.finish();
				} else {
					// show message error
					AlertDialog.Builder updateBuilder = 
							new AlertDialog.Builder(FrmSplash.this);
					updateBuilder.setTitle(FrmSplash.this
							.getString(R.string.connect));
					updateBuilder.setIcon(R.drawable.alert_dialog_icon);
					// The message shown is the one parsed from the server response, not a local
					// string.
					updateBuilder.setMessage(mApplication.mConfig.Message);
					updateBuilder.setNeutralButton(FrmSplash.this
							.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					AlertDialog alertUpdate = updateBuilder.create();
					alertUpdate.show();
				}
			} else {
				// show popup error
				AlertDialog.Builder updateBuilder = 
						new AlertDialog.Builder(FrmSplash.this);
				updateBuilder.setTitle(FrmSplash.this
						.getString(R.string.connect));
				updateBuilder.setIcon(R.drawable.alert_dialog_icon);
				updateBuilder
						.setMessage(FrmSplash.this
								.getString(R.string.connect_error_question));
				updateBuilder.setNeutralButton(
						FrmSplash.this.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK closes the splash, so a failed check ends at this screen with
								// no retry.
								finish();
							}
						});
				AlertDialog alertUpdate = updateBuilder.create();
				alertUpdate.show();
			}
		}
	};

}
