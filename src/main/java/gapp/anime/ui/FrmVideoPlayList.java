/*
 * Shows one category's videos in a paged grid. The category arrives as intent extras, and each
 * page is requested from DataCache when the grid is scrolled to its last item. The scroll listener
 * calls loadMoreData, which sets mLoadingMore and asks for the current page while advancing
 * mCurrentPage. loaderToUIListener then parses the reply and hands it to the adapter, clearing
 * mLoadingMore or rolling the page back on failure. mNoScrollToUpdate stops further requests once
 * the server reports no more pages. Tapping a video offers to play it or save it as a favorite.
 */
package gapp.anime.ui;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import gapp.anime.bll.Category;
import gapp.anime.bll.Video;
import gapp.anime.bll.VideoPlaylist;
import gapp.anime.data.DataCache;
import gapp.anime.data.FavorityData;
import gapp.anime.data.JSONParser;
import gapp.anime.data.LoaderToUIListener;
import gapp.anime.data.URLProvider;
import gapp.anime.libs.player.PlayerActivity;
import gapp.anime.libs.youtube.OpenYouTubePlayerActivity;
import gapp.anime.ui.adapter.ImageVideo;
import gapp.anime.utils.DebugLog;
import gapp.anime.utils.Utils;

import java.util.ArrayList;

public class FrmVideoPlayList extends FrmBase {
	private static final String TAG = "FrmVideoPlayList";
	private AdView adView;
	
	protected UIApplication mApplication;
	protected DataCache mDataCache;

	protected GridView mList;
	protected ArrayList<Video> data;
	protected ImageVideo mAdapter;
	protected ProgressBar mLoadingData;
	/**
	 * The video last tapped; the dialog buttons read this field when they are pressed, not when
	 * the dialog was built.
	 */
	protected Video m_CurrentVideo;
	/**
	 * Set once the server says no pages remain, and while true the scroll listener requests
	 * nothing; only threadRefreshData clears it again.
	 */
	protected boolean mNoScrollToUpdate;
	/**
	 * Guards against overlapping requests: set before a page is requested and cleared by the
	 * loader callback on both success and failure.
	 */
	private boolean mLoadingMore = false;
	/**
	 * Index of the next page to request; it advances as each request is sent and steps back if
	 * that request fails.
	 */
	protected int mCurrentPage = 0;
	protected Category mCurrentCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.frm_listvideo);
		

		DebugLog.log(TAG, "000");
		mApplication = (UIApplication) getApplication();
		
		adView = (AdView)findViewById(R.id.listViewAd);
        adView.loadAd( new AdRequest() );
        
		mList = (GridView) findViewById(R.id.gridVideo);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Copies the category fields passed by the caller; they set the action bar title and
			// feed every page request URL.
			mCurrentCategory = new Category();
			DebugLog.log(TAG, "11111111" +  extras.getString("Name"));
			mCurrentCategory.Name = extras.getString("Name");
			mCurrentCategory.Type = extras.getString("Type");
			mCurrentCategory.Action = extras.getString("Action");			
			mCurrentCategory.Image = extras.getString("Image");
			mCurrentCategory.Update = extras.getString("Update");
			
		}
		// ActionBar
		ActionBar action = getSupportActionBar();
		action.setDisplayShowHomeEnabled(true);
		action.setHomeButtonEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
		action.setIcon(R.drawable.doghouse);
		action.setTitle(mCurrentCategory.Name);
		mDataCache = DataCache.getInstance(this);		
		mNoScrollToUpdate = false;
		mList.setCacheColorHint(Color.TRANSPARENT);
		mList.setOnItemClickListener(mOnClickListener);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            // On an empty grid 0 + 0 == 0 also meets the last-item test, so a scroll callback
            // there asks for the first page.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // load the next page once the last item becomes visible
                if (mNoScrollToUpdate == false && (firstVisibleItem + visibleItemCount == totalItemCount) && !mLoadingMore)
                {
                	// The spinner shown here is hidden again at the end of loadedData, whichever
                	// way the load ends.
                	setSupportProgressBarIndeterminateVisibility(true);
                	DebugLog.log(TAG, "onScroll Dang tai du lieu");
                    loadMoreData();
                }
            }
        });
		// A new activity instance starts with data null, so a fresh list and adapter are built
		// here and the adapter is given that list.
		if (data == null) {
			data = new ArrayList<Video>();
			mAdapter = new ImageVideo(this, data);			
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
		mLoadingMore = true;
	    threadLoadData();
	}
	
	public void threadLoadData() {
		DebugLog.log(TAG, "threadLoadData");
		// Passes the current page and then increments it, so page 0 is requested first, then 1, 2
		// and so on. A failure in loadedData undoes the increment, and the reply comes back
		// through loaderToUIListener.
		mDataCache.loadData(URLProvider.getListVideo(mCurrentCategory, mCurrentPage++, 41),loaderToUIListener);
	}
	
	public void loadDone() {
		mLoadingMore = false;
	}
	
	public void loadErrorDone() {
		mLoadingMore = false;
	}
	
	/**
	 * Only sets the flag; no footer view is touched in this class.
	 */
	public void removeFooterView() {
		mNoScrollToUpdate = true;
	}
	
	public void showListView() {
	}
	
	public void showLoadingData() {
	}
	
	public void showDisconnection() {
		Toast.makeText(this, getString(R.string.connect_lostdata), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Restarts paging at page 0 and empties the adapter and the list. It sends no request itself,
	 * so the new first page is left to the scroll check once the grid is empty.
	 */
	public void threadRefreshData() {
		DebugLog.log(TAG, "threadRefreshData");
		setSupportProgressBarIndeterminateVisibility(true);
		
		mCurrentPage = 0;//for refresh list
		mNoScrollToUpdate = false;
		mAdapter.removeData();
		data.clear();
	}
	
	/**
	 * Receives the raw reply for each page request; an empty reply, or one whose video list does
	 * not parse, counts as a failure.
	 */
	private LoaderToUIListener loaderToUIListener = new LoaderToUIListener() {
		public void loadedData(String result) {
			if (!TextUtils.isEmpty(result)) 			
			{
				VideoPlaylist list = JSONParser.parceListVideo(Utils.getJSONObject(result));
				// data now refers to this page's list only, and the adapter is handed it through
				// updateData.
				data = list.mVideos;
				if (data != null) {
					DebugLog.log(TAG, "data ok .. " + data.size());
					mAdapter.updateData(data);
					// getMore false marks the last page, so scrolling stops requesting.
					if (list.getMore == false) {
						removeFooterView();
					}
					loadDone();
				} else {
					// Undoes the increment from threadLoadData so the same page is retried. A
					// failed request for page 2 left mCurrentPage at 3, and this sets it back to
					// 2; at 0 it stays 0.
					mCurrentPage = mCurrentPage > 0 ? mCurrentPage-1 : mCurrentPage;
					loadErrorDone();
					showDisconnection();
					
				}
			}
			else 
			{
				DebugLog.log(TAG, "The data is empty");
				mCurrentPage = mCurrentPage > 0 ? mCurrentPage-1 : mCurrentPage;
				loadErrorDone();
				showDisconnection();
			}
			setSupportProgressBarIndeterminateVisibility(false);
		}
	};
	
	
	private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Reads the video from the adapter's own list rather than data, which may hold only
			// the latest page.
			m_CurrentVideo = mAdapter.getData().get(position);
			if (m_CurrentVideo != null) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(FrmVideoPlayList.this);
				dialog.setIcon(R.drawable.alert_dialog_icon);
				dialog.setTitle(getString(R.string.choose_video));
				dialog.setMessage(m_CurrentVideo.Name);
				dialog.setNeutralButton(getString(R.string.play), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (m_CurrentVideo.Type.equals("1")) {
							Intent intent = new Intent(null, Uri.parse("ytv://" + m_CurrentVideo.Link),
									FrmVideoPlayList.this, OpenYouTubePlayerActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(FrmVideoPlayList.this, PlayerActivity.class);
							intent.putExtra("Name", m_CurrentVideo.Name);
							intent.putExtra("Type", m_CurrentVideo.Type);
							intent.putExtra("Link", m_CurrentVideo.Link);
							intent.putExtra("Image", m_CurrentVideo.Image);
							startActivity(intent);
						}
					}
				});
				
				dialog.setNegativeButton(getString(R.string.favority), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {							
						FavorityData.SaveVideo(FrmVideoPlayList.this,m_CurrentVideo);
					}
				});
				AlertDialog alert = dialog.create();
				alert.show();								
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getString(R.string.refresh)).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log(TAG, item.getTitle().toString());
		
		String itemStr = item.getTitle().toString();
		
		// Items are told apart by title. One titled with the category name closes the screen, the
		// refresh item restarts paging, and every selection is reported as handled.
		if( itemStr.equals(mCurrentCategory.Name)) {
			finish();
		}
		else if ( itemStr.equals( getString(R.string.refresh) ) ) {
			threadRefreshData();
		}
		return true;
	}
}
