package gapp.anime.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import gapp.anime.bll.Category;
import gapp.anime.bll.ConfigApp;
import gapp.anime.bll.Video;
import gapp.anime.bll.VideoPlaylist;

// Reads the server's answers; the JSON keys are the field names of the bll classes.
public class JSONParser {

	// Never null; Version is "" when the answer has none.
	public static ConfigApp parseVersion(JSONObject object) {
		ConfigApp config = new ConfigApp();
		if (object != null) {
			config.ErrorCode = object.optInt("ErrorCode", -1);
			config.Message = object.optString("Message");
			config.Version = object.optString("Version");
			config.Upgrade = object.optBoolean("Upgrade");
			config.LinkApp = object.optString("LinkApp");
		}
		return config;
	}

	// The categories, or null when the object holds no category list.
	public static ArrayList<Category> parceCategory(JSONObject object) {
		JSONArray items = object == null ? null : object.optJSONArray("Category");
		if (items == null) {
			return null;
		}
		ArrayList<Category> list = new ArrayList<Category>();
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Category category = new Category();
				category.Name = item.optString("Name");
				category.Action = item.optString("Action");
				category.Type = item.optString("Type");
				category.Image = item.optString("Image");
				category.Update = item.optString("Update");
				list.add(category);
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}

	// Never null; mVideos is null when the object holds no video list.
	public static VideoPlaylist parceListVideo(JSONObject object) {
		VideoPlaylist playlist = new VideoPlaylist();
		JSONArray items = object == null ? null : object.optJSONArray("mVideos");
		if (items == null) {
			return playlist;
		}
		playlist.getMore = object.optBoolean("getMore");
		playlist.mVideos = new ArrayList<Video>();
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Video video = new Video();
				video.Name = item.optString("Name");
				video.Type = item.optString("Type");
				video.Link = item.optString("Link");
				video.Image = item.optString("Image");
				playlist.mVideos.add(video);
			}
		} catch (JSONException e) {
			playlist.mVideos = null;
		}
		return playlist;
	}
}
