/*
 * Builds the settings screen under Robolectric and checks its rows and the version summary. It
 * clicks the contact, rate and more-apps rows for their intents, and checks that closing the
 * screen saves the video-quality setting.
 */
package gapp.anime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The settings and about screen.
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Test
	public void settingsListTheAppAndItsLinksAndSaveTheConfigOnClose() {
		ActivityController<FrmMore> controller = Robolectric.buildActivity(FrmMore.class).setup();
		FrmMore more = controller.get();
		ListView list = more.getListView();
		assertEquals("[Application, Anime Videos, About, Contact us, Rate app, More apps]", Server.rows(list, android.R.id.title).toString());
		assertEquals("Version 1.0", more.findPreference("screen_app").getSummary());

		// Row 3 is Contact us, which sends an email chooser; rows 4 and 5 open the link_app and
		// link_moreapp addresses.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertEquals(Server.text(R.string.link_app), shadowOf(more).getNextStartedActivity().getDataString());
		list.performItemClick(list.getChildAt(5), 5, 5);
		assertEquals(Server.text(R.string.link_moreapp), shadowOf(more).getNextStartedActivity().getDataString());

		// Set false before the screen closes and true after, so LoadConfig returning false proves
		// the close wrote the setting.
		more.m_Application.mVideoQuality = false;
		controller.pause().stop().destroy();
		more.m_Application.mVideoQuality = true;
		more.m_Application.LoadConfig();
		assertFalse(more.m_Application.mVideoQuality);
	}
}
