package gapp.anime.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Runs the content-server stand-in on a free port for the tests, on a copy of its data file, and
// walks the app's screens as Android would.
public class Server {
	public static final Path DATA_FILE = Path.of("stubs/server/data.txt");
	static Path data;
	static String base;

	// Starts the server once and points the app at it, serving data.txt as shipped.
	public static void start() throws IOException {
		if (base == null) {
			data = Files.createTempDirectory("server").resolve("data.txt");
			Files.createSymbolicLink(data.resolveSibling("files"), Path.of("stubs/server/files").toAbsolutePath());
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/ContentServer.java", data.toString(), "0").redirectError(
							ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			base = line.substring(line.indexOf("http"));
		}
		Files.copy(DATA_FILE, data, StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("gapp.server", base);
	}

	// Serves data.txt with one text replaced.
	public static void replace(String text, String by) throws IOException {
		Files.writeString(data, Files.readString(DATA_FILE).replace(text, by));
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// Waits for from to start an activity of the class and creates it from that intent.
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.toString(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static AlertDialog dialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Presses a button of the dialog shown, as a user would.
	public static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Clicks the action-bar item of that title.
	public static void click(Activity activity, String title) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, title,
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	// The names that the rows on screen show.
	public static List<String> rows(ViewGroup list) {
		return rows(list, R.id.txtName);
	}

	public static List<String> rows(ViewGroup list, int text) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(text);
			names.add(((TextView) name).getText().toString());
		}
		return names;
	}
}
