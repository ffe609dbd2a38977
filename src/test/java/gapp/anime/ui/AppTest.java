package gapp.anime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;

// The version check, the upgrade prompt, the categories and quitting.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Runs before each test to restore the shipped data file and the server address, since tests
	 * replace or delete the file and repoint gapp.server.
	 */
	@Before
	public void setUp() throws Exception {
		Server.start();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void versionOkOpensCategories() {
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		Server.next(splash, FrmCategory.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void versionErrorShowsServerMessageAndOkCloses() throws Exception {
		// With error code 3 in place of 0, the splash shows the server's message rather than
		// opening the categories.
		Server.replace("version\t0\tWelcome", "version\t3\tClosed for maintenance");
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		AlertDialog dialog = Server.dialog();
		assertEquals("Closed for maintenance", message(dialog));
		Server.press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noAnswerShowsConnectionError() throws Exception {
		// Binding a free port and closing it again leaves an address where nothing listens, so the
		// version request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("gapp.server", "http://localhost:" + closed.getLocalPort() + "/");
		}
		Robolectric.buildActivity(FrmSplash.class).setup();
		assertEquals(Server.text(R.string.connect_error_question), message(Server.dialog()));
	}

	@Test
	public void newerVersionShowsUpgradeThatOpensLinkApp() throws Exception {
		// Version 1.1 with the upgrade flag still opens the categories; the upgrade dialog shows
		// there, and its neutral button views the new LinkApp.
		Server.replace("1.0\tfalse\tmarket://details?id=gapp.anime.ui", "1.1\ttrue\tmarket://details?id=gapp.anime.new");
		FrmCategory category = Server.next(Robolectric.buildActivity(FrmSplash.class).setup().get(), FrmCategory.class);
		Server.press(AlertDialog.BUTTON_NEUTRAL);
		Intent intent = shadowOf(category).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=gapp.anime.new", intent.getDataString());
	}

	@Test
	public void sameVersionInMorePartsShowsNoUpgrade() throws Exception {
		// 1.0.0 must count as the same version as 1.0, so no upgrade dialog appears.
		Server.replace("\t1.0\tfalse", "\t1.0.0\tfalse");
		Server.next(Robolectric.buildActivity(FrmSplash.class).setup().get(), FrmCategory.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void categoriesOfTheDataAreListedWithImagesAndOpenTheirVideos() {
		FrmCategory category = Robolectric.buildActivity(FrmCategory.class).setup().get();
		Server.waitFor(() -> Server.rows(category.mList).size() == 3);
		assertEquals("[Action, Comedy, School life]", Server.rows(category.mList).toString());
		ImageView image = category.mList.getChildAt(1).findViewById(R.id.imgImage);
		Server.waitFor(() -> image.getDrawable() != null);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Clicking the second row hands that category on: its Action to FrmVideoPlayList and its
		// Name to the title.
		category.mList.performItemClick(category.mList.getChildAt(1), 1, 1);
		FrmVideoPlayList videos = Server.next(category, FrmVideoPlayList.class);
		assertEquals("comedy", videos.mCurrentCategory.Action);
		assertEquals("Comedy", videos.getSupportActionBar().getTitle());
	}

	@Test
	public void failedFetchFallsBackToTheKeptBody() throws Exception {
		// With the data file gone and nothing kept yet, the category load ends in the
		// disconnection toast.
		Files.delete(Server.data);
		Robolectric.buildActivity(FrmCategory.class).setup();
		Server.waitFor(() -> Server.text(R.string.connect_disconnection).equals(ShadowToast.getTextOfLatestToast()));

		Server.start();
		FrmCategory first = Robolectric.buildActivity(FrmCategory.class).setup().get();
		Server.waitFor(() -> Server.rows(first.mList).size() == 3);
		// The first successful load kept the body, so after the file is deleted again the second
		// screen still lists the three categories from it.
		Files.delete(Server.data);
		FrmCategory again = Robolectric.buildActivity(FrmCategory.class).setup().get();
		Server.waitFor(() -> Server.rows(again.mList).size() == 3);
	}

	@Test
	public void answerWithoutCategoryListShowsLostData() {
		// The version answer stands where the category list is asked for.
		System.setProperty("gapp.server", Server.base + "version?");
		// The appended category follows the question mark as a query, so the path stays version
		// and the answer holds no category list.
		Robolectric.buildActivity(FrmCategory.class).setup();
		Server.waitFor(() -> Server.text(R.string.connect_lostdata).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void menuOpensFavouritesAndSettings() {
		FrmCategory category = Robolectric.buildActivity(FrmCategory.class).setup().get();
		// Items are found by their title as content description.
		Server.click(category, Server.text(R.string.favority));
		assertEquals(FrmFavority.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
		Server.click(category, Server.text(R.string.setting));
		assertEquals(FrmMore.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToQuit() {
		FrmCategory category = Robolectric.buildActivity(FrmCategory.class).setup().get();
		category.onBackPressed();
		AlertDialog dialog = Server.dialog();
		// OK ends the process, so it is offered and never pressed here.
		assertEquals(Server.text(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button leaves the screen running; the neutral one, pressed next, opens the
		// link_app address and finishes it.
		Server.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(category.isFinishing());

		category.onBackPressed();
		Server.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Server.text(R.string.link_app), shadowOf(category).getNextStartedActivity().getDataString());
		assertTrue(category.isFinishing());
	}
}
