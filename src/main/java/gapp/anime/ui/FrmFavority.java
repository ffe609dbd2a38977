/*
 * Shows saved favorite videos in a grid. onCreate attaches an adapter over an empty list, then
 * runs GetFavority, which loads the favorites on a background thread and hands them to the adapter
 * on the UI thread. Tapping a video opens a dialog. Play sends it either to the YouTube player or
 * to PlayerActivity, depending on its type. Delete removes it, saves the remaining list and
 * redraws the grid. onDestroy clears the adapter and cancels any load still running.
 */
package gapp.anime.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.google.ads.AdView;

import gapp.anime.bll.Video;
import gapp.anime.data.DataCache;
import gapp.anime.data.FavorityData;
import gapp.anime.libs.player.PlayerActivity;
import gapp.anime.libs.youtube.OpenYouTubePlayerActivity;
import gapp.anime.ui.adapter.ImageVideo;
import gapp.anime.utils.DebugLog;

import java.util.ArrayList;

public class FrmFavority extends FrmBase {

	private static final String TAG = "FrmFavority";
	private AdView adView;

	protected UIApplication mApplication;
	protected GridView m_GridView;

	protected ImageVideo mAdapter;
	protected ArrayList<Video> data;
	protected DataCache mDataCache;
	/**
	 * The video last tapped; the dialog's Play and Delete buttons read it when clicked, not when
	 * the dialog was built.
	 */
	protected Video m_CurrentVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DebugLog.log("TAG ", "onCreate ...");
		ActionBar action = getSupportActionBar();
		action.setDisplayShowHomeEnabled(false);
		action.setTitle(getString(R.string.list_favority));

		mApplication = (UIApplication) getApplication();
		setContentView(R.layout.frm_favority);
		mDataCache = DataCache.getInstance(this);
		m_GridView = (GridView) findViewById(R.id.gridVideo);
		m_GridView.setOnItemClickListener(m_OnClickListener);

		setSupportProgressBarIndeterminateVisibility(true);
		if (data == null) {
			data = new ArrayList<Video>();
			mAdapter = new ImageVideo(this, data);
		}
		m_GridView.setAdapter(mAdapter);

		// execute returns the task itself, so the cast keeps a handle that onDestroy can cancel.
		m_GetFavority = (GetFavority) new GetFavority().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.log("TAG ", "onDestroy ...");

		mAdapter.removeData();
		
		if (m_GetFavority != null) {
			// cancel(true) may interrupt the background load; a cancelled AsyncTask runs
			// onCancelled instead of onPostExecute, so the adapter is not updated after destroy.
			m_GetFavority.cancel(true);
		}
	}

	protected GetFavority m_GetFavority;

	private class GetFavority extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and only replaces the data field; the adapter is touched in
			// onPostExecute, back on the UI thread.
			data = FavorityData.LoadFavority(FrmFavority.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty favorites list leaves the adapter's initial empty list in place.
			if (data.size() > 0) {
				mAdapter.updateData(data);
			}
			setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	private AdapterView.OnItemClickListener m_OnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View v,
				final int position, final long id) {
			m_CurrentVideo = mAdapter.getData().get(position);
			if (m_CurrentVideo != null) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						FrmFavority.this);
				dialog.setIcon(R.drawable.alert_dialog_icon);
				dialog.setTitle("Ch·ªçn video");
				dialog.setMessage(m_CurrentVideo.Name);
				dialog.setNeutralButton(
						FrmFavority.this.getString(R.string.play),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (m_CurrentVideo.Type.equals("1")) {
									Intent intent = new Intent(null,
											Uri.parse("ytv://"
													+ m_CurrentVideo.Link),
											FrmFavority.this,
											OpenYouTubePlayerActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											FrmFavority.this,
											PlayerActivity.class);
									intent.putExtra("Name", m_CurrentVideo.Name);
									intent.putExtra("Type", m_CurrentVideo.Type);
									intent.putExtra("Link", m_CurrentVideo.Link);
									intent.putExtra("Image",
											m_CurrentVideo.Image);
									startActivity(intent);
								}
							}
						});
				dialog.setNegativeButton(
						FrmFavority.this.getString(R.string.delete),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Removes the first entry equal to the tapped video, writes the
								// remaining list back to storage, then redraws the grid.
								mAdapter.getData().remove(m_CurrentVideo);
								FavorityData.SaveListVideo(FrmFavority.this,
										mAdapter.getData());
								mAdapter.refreshData();
							}
						});
				AlertDialog alert = dialog.create();
				alert.show();
			}
		}
	};
}
