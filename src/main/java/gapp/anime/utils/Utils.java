package gapp.anime.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	// The JSON object in text, or null when the text is not one.
	public static JSONObject getJSONObject(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
