package gapp.anime.libs.youtube;

import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import gapp.anime.data.DataCache;
import gapp.anime.data.LoaderToUIListener;
import gapp.anime.data.URLProvider;
import gapp.anime.libs.player.PlayerActivity;
import gapp.anime.ui.R;
import gapp.anime.ui.UIApplication;

// Plays the YouTube video of the intent's data ytv://<id>: asks the video-info address for its
// streams and plays format 18 (quality on) or 17 (quality off), else the first format listed.
public class OpenYouTubePlayerActivity extends PlayerActivity {

	@Override
	protected void loadVideo() {
		VideoId id = new VideoId(getIntent().getDataString().substring("ytv://".length()));
		// The info address sits on the content server's base, a setting like the others.
		DataCache.getInstance(this).loadData(URLProvider.getBase() + "get_video_info?video_id="
				+ Uri.encode(id.getId()), new LoaderToUIListener() {
			public void loadedData(String result) {
				String stream = pickStream(query(result));
				if (stream == null) {
					Toast.makeText(OpenYouTubePlayerActivity.this, R.string.no_stream,
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					play(stream);
				}
			}
		});
	}

	private String pickStream(Map<String, String> info) {
		String formats = info.get("fmt_list");
		String streams = info.get("url_encoded_fmt_stream_map");
		if (!"ok".equals(info.get("status")) || formats == null || streams == null) {
			return null;
		}
		Map<Integer, String> urls = new HashMap<Integer, String>();
		for (String stream : streams.split(",")) {
			Map<String, String> fields = query(stream);
			urls.put(Integer.valueOf(fields.get("itag")), fields.get("url"));
		}
		Format wanted = new Format(((UIApplication) getApplication()).mVideoQuality ? 18 : 17);
		Format chosen = null;
		for (String format : formats.split(",")) {
			Format listed = new Format(format);
			if (chosen == null || listed.equals(wanted)) {
				chosen = listed;
			}
		}
		return urls.get(chosen.getId());
	}

	// The decoded fields of a url-encoded text; empty for null.
	private static Map<String, String> query(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				String[] parts = pair.split("=", 2);
				fields.put(Uri.decode(parts[0]), parts.length > 1 ? Uri.decode(parts[1]) : "");
			}
		}
		return fields;
	}
}
