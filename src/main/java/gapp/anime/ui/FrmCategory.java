/*
 * Shows the category list screen. onCreate sets up the layout, a banner ad and the list, then asks
 * DataCache to fetch the categories URL, with loaderToUIListener as the callback. The callback
 * parses the JSON result into Category objects and hands them to the adapter, or shows a toast
 * when the result is empty or does not parse. Tapping a row opens FrmVideoPlayList with that
 * category's fields as extras. The menu opens favorites or settings, and Back asks before
 * quitting.
 */
package gapp.anime.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import gapp.anime.bll.Category;
import gapp.anime.data.DataCache;
import gapp.anime.data.JSONParser;
import gapp.anime.data.LoaderToUIListener;
import gapp.anime.data.URLProvider;
import gapp.anime.ui.adapter.ImageCategory;
import gapp.anime.utils.DebugLog;
import gapp.anime.utils.Utils;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class FrmCategory extends FrmBase implements AdListener {

	private static final String TAG = "FrmCategory";
	protected UIApplication mApplication;
	protected ImageCategory mAdapter;
	/**
	 * Categories shown in the list; replaced wholesale when a load parses, and indexed by row
	 * position when a row is tapped.
	 */
	protected ArrayList<Category> data;
	protected DataCache mDataCache;

	protected ListView mList;
	protected ProgressBar mLoadingData;

	// ListView category
	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v,
				final int position, final long id) {
			// Position indexes the activity's data list, which loadedData replaces with the same
			// list it passes to the adapter, so rows and categories line up.
			Category cate = data.get(position);

			Intent intent = new Intent(FrmCategory.this,
					FrmVideoPlayList.class);
			// With no category the intent still starts the playlist screen, only without extras.
			if (cate != null) {
				intent.putExtra("Name", cate.Name);
				intent.putExtra("Action", cate.Action);
				intent.putExtra("Type", cate.Type);
				intent.putExtra("Image", cate.Image);
				intent.putExtra("Update", cate.Update);
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.frm_category);

		mApplication = (UIApplication) getApplication();
		mApplication.CheckVersion(this);

		// The banner reports its events back to this activity through the AdListener methods
		// below.
		adView = (AdView) findViewById(R.id.categoryAd);
		adView.setAdListener(this);
		adView.loadAd(new AdRequest());
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mList = (ListView) findViewById(R.id.listCategory);

		ActionBar action = getSupportActionBar();
		action.setDisplayShowHomeEnabled(false);
		action.setTitle(getString(R.string.list_category));

		mDataCache = DataCache.getInstance(this);
		mList.setCacheColorHint(Color.TRANSPARENT);
		mList.setOnItemClickListener(mOnClickListener);
		// Starts the category request before the adapter exists; loadedData calls
		// mAdapter.updateData, so it depends on the adapter set up just below being in place when
		// the result arrives.
		loadMoreData();

		// data is still null on a fresh create, so this branch makes the empty list and adapter
		// that the list view shows until the load finishes.
		if (data == null) {
			data = new ArrayList<Category>();
			mAdapter = new ImageCategory(this, data);
		}
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void loadMoreData() {
		DebugLog.log(TAG, "loadMoreData");
		// The spinner turned on here is turned off at the end of loadedData, whatever the outcome.
		setSupportProgressBarIndeterminateVisibility(true);
		threadLoadData();
	}

	public void threadLoadData() {
		mDataCache.loadData(
				URLProvider.getCategorys(),
				loaderToUIListener);
	}

	// after load all data load done
	public void loadDone() {
	}

	// called when the loaded data could not be parsed
	public void loadErrorDone() {
	}

	// process loaded category data
	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {

		// Three outcomes: non-empty text that parses sets data and refreshes the adapter; text
		// that parses to null shows the lost-data toast; empty or null text shows the
		// disconnection toast.
		@Override
		public void loadedData(String result) {
			if (!TextUtils.isEmpty(result)) {
				data = JSONParser.parceCategory(Utils.getJSONObject(result));
				if (data != null) {
					DebugLog.log(TAG, "data ok .. " + data.size());
					mAdapter.updateData(data);
					loadDone();
				} else {
					DebugLog.log(TAG, "loadedData false");
					loadErrorDone();
					Toast.makeText(
							FrmCategory.this,
							FrmCategory.this
									.getString(R.string.connect_lostdata),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				DebugLog.log(TAG, "The data is empty");
				Toast.makeText(
						FrmCategory.this,
						FrmCategory.this.getString(R.string.connect_disconnection),
						Toast.LENGTH_SHORT).show();
			}
			setSupportProgressBarIndeterminateVisibility(false);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getString(R.string.favority)).setIcon(R.drawable.star)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(getString(R.string.setting)).setIcon(R.drawable.wrench)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart by their title text, so these comparisons must use the same strings
		// as onCreateOptionsMenu; every item, matched or not, returns true.
		String itemStr = item.getTitle().toString();
		if (itemStr.equals(getString(R.string.favority))) {
			Intent intent = new Intent(FrmCategory.this, FrmFavority.class);
			startActivity(intent);
		} else if (itemStr.equals(getString(R.string.setting))) {
			Intent intent = new Intent(FrmCategory.this, FrmMore.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back opens a dialog instead of leaving: OK finishes and ends the whole process, the
		// rating button saves config, opens the app link and finishes, and Cancel only dismisses.
		AlertDialog.Builder updateBuilder = new AlertDialog.Builder(this);
		updateBuilder.setTitle(getString(R.string.quit));
		updateBuilder.setIcon(R.drawable.alert_dialog_icon);
		updateBuilder.setMessage(getString(R.string.quit_question));
		updateBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FrmCategory.this.finish();
						System.exit(0);
					}
				});
		updateBuilder.setNeutralButton(getString(R.string.fivestar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mApplication.SaveConfig();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(getString(R.string.link_app)));
						FrmCategory.this.startActivity(intent);
						FrmCategory.this.finish();
					}
				});
		updateBuilder
				.setNegativeButton(getString(R.string.cancel), null);
		AlertDialog alertUpdate = updateBuilder.create();
		alertUpdate.show();
	}
	
	// GOOGLE AD /////////////////////////
	private AdView adView;

	@Override
	public void onDismissScreen(Ad arg0) {
		// Clears the application's ad flag when the full-screen ad is closed.
		mApplication.advAtCategory = false;
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}
}
