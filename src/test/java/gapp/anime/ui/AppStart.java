package gapp.anime.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gapp.anime.data.URLProvider;

// The app's start under Robolectric, its host here (not a test): boots UIApplication and FrmSplash
// against the content server that the README starts and prints each screen until the categories.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		System.out.println("FrmSplash: asks " + URLProvider.getVersion());
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		Server.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		if (printDialog()) {
			return;
		}
		FrmCategory category = Server.next(splash, FrmCategory.class);
		System.out.println("FrmCategory: " + category.getSupportActionBar().getTitle());
		printDialog();
		Server.waitFor(() -> !Server.rows(category.mList).isEmpty());
		for (String row : Server.rows(category.mList)) {
			System.out.println("  " + row);
		}
	}

	static boolean printDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		return dialog != null;
	}
}
