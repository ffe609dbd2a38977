package gapp.anime.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gapp.anime.utils.DebugLog;

// Fetches bodies off the UI thread and keeps the last good body of each URL in the cache folder.
public class DataCache {
	private static final String TAG = "DataCache";
	public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static DataCache sInstance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private DataCache(Context context) {
		mContext = context;
	}

	public static synchronized DataCache getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new Application, as after a restart, gets its own instance.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DataCache(app);
		}
		return sInstance;
	}

	// Hands the body of url, else the kept one, else null, to listener on the UI thread, always
	// after the caller has returned.
	public void loadData(final String url, final LoaderToUIListener listener) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				File kept = new File(mContext.getCacheDir(), Integer.toHexString(url.hashCode()));
				String result = null;
				try {
					byte[] body = fetch(url);
					result = new String(body, StandardCharsets.UTF_8);
					try (FileOutputStream out = new FileOutputStream(kept)) {
						out.write(body);
					}
				} catch (IOException e) {
					DebugLog.log(TAG, url + " " + e);
				}
				if (result == null && kept.exists()) {
					try (InputStream in = new FileInputStream(kept)) {
						result = new String(read(in), StandardCharsets.UTF_8);
					} catch (IOException e) {
						DebugLog.log(TAG, kept + " " + e);
					}
				}
				final String body = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.loadedData(body);
					}
				});
			}
		});
	}

	// The body of url; an IOException when the server can't be reached or doesn't answer 200.
	public static byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				return read(in);
			}
		} finally {
			connection.disconnect();
		}
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
