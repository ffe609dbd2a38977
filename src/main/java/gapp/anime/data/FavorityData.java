/*
 * Keeps the favourite videos as one JSON file in app-private storage, in the same mVideos shape as
 * a video page, so JSONParser.parceListVideo reads it back. Each change rewrites the whole file.
 * All three methods share the class lock, so SaveVideo's load, append and write run as one step
 * against the other two.
 */
package gapp.anime.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import gapp.anime.bll.Video;
import gapp.anime.utils.DebugLog;
import gapp.anime.utils.Utils;

// The favourite videos, kept in the app's private storage as the JSON of a video page.
public class FavorityData {
	private static final String TAG = "FavorityData";
	private static final String FILE = "favority.json";

	// The stored favourites in the order they were saved; empty when there are none.
	public static synchronized ArrayList<Video> LoadFavority(Context context) {
		ArrayList<Video> list = null;
		try (InputStream in = context.openFileInput(FILE)) {
			String text = new String(DataCache.read(in), StandardCharsets.UTF_8);
			// A missing file ends in the IOException branch, and text that isn't JSON gives a null
			// object and so a null list; both fall back to an empty list below.
			list = JSONParser.parceListVideo(Utils.getJSONObject(text)).mVideos;
		} catch (IOException e) {
			DebugLog.log(TAG, "LoadFavority " + e);
		}
		return list != null ? list : new ArrayList<Video>();
	}

	public static synchronized void SaveVideo(Context context, Video video) {
		ArrayList<Video> list = LoadFavority(context);
		// Appends without a duplicate check, so saving a video twice lists it twice.
		list.add(video);
		SaveListVideo(context, list);
	}

	public static synchronized void SaveListVideo(Context context, ArrayList<Video> list) {
		try (OutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
			JSONArray items = new JSONArray();
			for (Video video : list) {
				items.put(new JSONObject().put("Name", video.Name).put("Type", video.Type)
						.put("Link", video.Link).put("Image", video.Image));
			}
			out.write(new JSONObject().put("mVideos", items).toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			DebugLog.log(TAG, "SaveListVideo " + e);
		}
	}
}
