/*
 * Backs a list or grid whose rows show each item's name and image; subclasses only say where the
 * name and image address sit. getView inflates or reuses a row. load tags the ImageView with the
 * address, fetches and decodes the image on DataCache's pool, and sets it on the UI thread only if
 * the tag still matches.
 */
package gapp.anime.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import gapp.anime.data.DataCache;
import gapp.anime.ui.R;
import gapp.anime.utils.DebugLog;

// Shared by both adapters: each row shows an item's name and its image, fetched off the UI thread.
public abstract class ImageAdapter<T> extends BaseAdapter {
	private static final String TAG = "ImageAdapter";
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	protected Context mContext;
	protected ArrayList<T> mData;
	/**
	 * The row layout must hold views with the ids txtName and imgImage.
	 */
	private final int mLayout;

	protected ImageAdapter(Context context, ArrayList<T> data, int layout) {
		mContext = context;
		mData = data;
		mLayout = layout;
	}

	protected abstract String getName(T item);

	protected abstract String getImage(T item);

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		T item = mData.get(position);
		((TextView) row.findViewById(R.id.txtName)).setText(getName(item));
		load((ImageView) row.findViewById(R.id.imgImage), getImage(item));
		return row;
	}

	private static void load(final ImageView image, final String url) {
		// A row bound again to the same address keeps its image, or its fetch in flight, instead
		// of fetching anew.
		if (url != null && url.equals(image.getTag())) {
			return;
		}
		// A reused row forgets its old image, and a late answer for it is dropped.
		image.setTag(url);
		image.setImageDrawable(null);
		// Null or empty addresses leave the image blank.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		DataCache.EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					byte[] data = DataCache.fetch(url);
					// Bytes that don't decode give a null bitmap, which leaves the image blank.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					HANDLER.post(new Runnable() {
						public void run() {
							if (url.equals(image.getTag())) {
								image.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					DebugLog.log(TAG, url + " " + e);
				}
			}
		});
	}
}
