package gapp.anime.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

import gapp.anime.bll.Video;
import gapp.anime.ui.R;

// The cells of a video grid: each video's Name and Image.
public class ImageVideo extends ImageAdapter<Video> {

	public ImageVideo(Context context, ArrayList<Video> data) {
		super(context, data, R.layout.row_video);
	}

	// Appends a page after the videos shown.
	public void updateData(ArrayList<Video> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void removeData() {
		mData.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Video> getData() {
		return mData;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	protected String getName(Video video) {
		return video.Name;
	}

	protected String getImage(Video video) {
		return video.Image;
	}
}
