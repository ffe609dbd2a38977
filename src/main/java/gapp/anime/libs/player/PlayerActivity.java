/*
 * Shows a full-screen VideoView with media controls and then calls loadVideo, which here plays the
 * Link extra and which subclasses override to find a stream first; play sets the URI and starts
 * playback.
 */
package gapp.anime.libs.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

// Plays the Link extra full screen in a VideoView with media controls.
public class PlayerActivity extends Activity {

	protected VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVideoView = new VideoView(this);
		mVideoView.setMediaController(new MediaController(this));
		setContentView(mVideoView);
		// Runs last, since play uses mVideoView.
		loadVideo();
	}

	protected void loadVideo() {
		play(getIntent().getStringExtra("Link"));
	}

	protected void play(String url) {
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.start();
	}
}
