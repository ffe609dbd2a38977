package gapp.anime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import gapp.anime.libs.player.PlayerActivity;
import gapp.anime.libs.youtube.OpenYouTubePlayerActivity;

// A category's videos, playing them and the favourites.
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	/**
	 * Restores the shipped data file and server address that some tests delete.
	 */
	@Before
	public void setUp() throws Exception {
		Server.start();
	}

	static FrmVideoPlayList open(String name, int count) {
		Intent intent = new Intent().putExtra("Name", name).putExtra("Action", name.toLowerCase());
		FrmVideoPlayList list = Robolectric.buildActivity(FrmVideoPlayList.class, intent).setup().get();
		// A count of 0 waits for a toast instead, which is the failed-load case.
		Server.waitFor(() -> list.mAdapter.getCount() == count
				|| count == 0 && ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	// Clicks a cell of the grid and presses a button of the dialog that it shows.
	static void choose(GridView grid, int position, int button) {
		// Idles the UI thread so the grid has laid out its cells before one is clicked.
		Server.rows(grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Server.press(button);
	}

	// The stream that the player plays once it is started by from.
	static String played(Activity from, Class<? extends Activity> player) {
		ViewGroup content = Server.next(from, player).findViewById(android.R.id.content);
		// PlayerActivity sets the VideoView as its only content, so it is the content frame's
		// first child.
		VideoView video = (VideoView) content.getChildAt(0);
		Server.waitFor(() -> shadowOf(video).getVideoURIString() != null);
		return shadowOf(video).getVideoURIString();
	}

	@Test
	public void videosArePagedAsTheGridReachesItsEnd() {
		FrmVideoPlayList list = open("Action", 41);
		assertEquals("Episode 1", Server.rows(list.mList).get(0));
		// Selecting the 41st cell reaches the grid's end and loads page 2, four more videos.
		list.mList.setSelection(40);
		Server.waitFor(() -> list.mAdapter.getCount() == 45);
		assertEquals("Episode 42", list.mAdapter.getData().get(41).Name);
		// The last page has no more-flag: reaching the end again asks for nothing.
		list.mList.setSelection(44);
		Server.rows(list.mList);
		assertEquals(2, list.mCurrentPage);

		// Refresh drops the loaded pages and loads page 1 again.
		Server.click(list, Server.text(R.string.refresh));
		Server.waitFor(() -> list.mAdapter.getCount() == 41 && list.mCurrentPage == 1);
		((ViewGroup) list.findViewById(android.R.id.home).getParent().getParent()).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedPageSaysSoAndIsAskedAgain() throws Exception {
		Files.delete(Server.data);
		// With the data file gone the first page fails, so open waits for the lost-data toast.
		FrmVideoPlayList list = open("Action", 0);
		assertEquals(Server.text(R.string.connect_lostdata), ShadowToast.getTextOfLatestToast());
		Server.start();
		// Reaching the end of an empty grid asks for the failed page again.
		list.mList.setSelection(0);
		Server.waitFor(() -> list.mAdapter.getCount() == 41);
		assertEquals("Episode 1", list.mAdapter.getData().get(0).Name);
	}

	@Test
	public void playStartsThePlayerOfTheVideoType() {
		FrmVideoPlayList list = open("Comedy", 2);
		choose(list.mList, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Server.base + "files/pilot.mp4", played(list, PlayerActivity.class));

		choose(list.mList, 1, AlertDialog.BUTTON_NEUTRAL);
		// The second Comedy video is a YouTube one: with quality on the player picks format 18,
		// here trailer360.mp4; with it off, format 17, trailer144.mp4.
		assertTrue(played(list, OpenYouTubePlayerActivity.class).endsWith("trailer360.mp4"));
		((UIApplication) RuntimeEnvironment.getApplication()).mVideoQuality = false;
		choose(list.mList, 1, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(played(list, OpenYouTubePlayerActivity.class).endsWith("trailer144.mp4"));
	}

	@Test
	public void unknownYouTubeIdSaysSoAndCloses() {
		Intent intent = new Intent(null, Uri.parse("ytv://unknown"));
		Activity player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, intent).setup().get();
		Server.waitFor(player::isFinishing);
		assertEquals(Server.text(R.string.no_stream), ShadowToast.getTextOfLatestToast());
	}

	static FrmFavority favourites(String shown) {
		FrmFavority favority = Robolectric.buildActivity(FrmFavority.class).setup().get();
		// The favourites load on an AsyncTask, so its finishing marks when the grid can be read.
		Server.waitFor(() -> ((AsyncTask<?, ?, ?>) favority.m_GetFavority).getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(shown, Server.rows(favority.m_GridView).toString());
		return favority;
	}

	@Test
	public void favouritesAreSavedListedPlayedAndDeleted() {
		favourites("[]");
		FrmVideoPlayList list = open("Comedy", 2);
		// The negative button saves the video; favourites are listed in save order, Trailer then
		// Pilot.
		choose(list.mList, 1, AlertDialog.BUTTON_NEGATIVE);
		choose(list.mList, 0, AlertDialog.BUTTON_NEGATIVE);
		favourites("[Trailer, Pilot]");

		FrmFavority favority = favourites("[Trailer, Pilot]");
		choose(favority.m_GridView, 1, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Server.base + "files/pilot.mp4", played(favority, PlayerActivity.class));
		// In the favourites grid the negative button deletes; reopening shows the deletion was
		// stored.
		choose(favority.m_GridView, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[Pilot]", Server.rows(favority.m_GridView).toString());
		favourites("[Pilot]");
	}
}
