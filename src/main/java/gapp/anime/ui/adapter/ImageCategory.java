package gapp.anime.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

import gapp.anime.bll.Category;
import gapp.anime.ui.R;

// The rows of the category list: each category's Name and Image.
public class ImageCategory extends ImageAdapter<Category> {

	public ImageCategory(Context context, ArrayList<Category> data) {
		super(context, data, R.layout.row_category);
	}

	// The given list becomes the adapter's own, so positions in it match the rows.
	public void updateData(ArrayList<Category> data) {
		mData = data;
		notifyDataSetChanged();
	}

	protected String getName(Category category) {
		return category.Name;
	}

	protected String getImage(Category category) {
		return category.Image;
	}
}
