package gapp.anime.data;

import android.net.Uri;

import gapp.anime.bll.Category;

public class URLProvider {
	// The content server's base address, a setting (system property gapp.server) that the start
	// and the tests point at the server on this machine.
	public static String getBase() {
		return System.getProperty("gapp.server", "http://localhost:8080/");
	}

	public static String getVersion() {
		return getBase() + "version";
	}

	public static String getCategorys() {
		return getBase() + "category";
	}

	public static String getListVideo(Category category, int page, int count) {
		return getBase() + "video?action=" + Uri.encode(category.Action) + "&page=" + page
				+ "&count=" + count;
	}
}
