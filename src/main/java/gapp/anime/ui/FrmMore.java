/*
 * Builds a settings and about screen in code rather than from XML. It has two categories. The
 * first holds an app entry showing the version. The second holds a contact entry that opens an
 * email chooser, plus rate and more-apps entries that open their links through intents. The
 * application config is saved when the screen is destroyed.
 */
package gapp.anime.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class FrmMore extends SherlockPreferenceActivity {

	private static final String TAG = "FrmMore";
	UIApplication m_Application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the action bar library finds it when the
		// window is built.
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		m_Application = (UIApplication) getApplication();

		ActionBar action = getSupportActionBar();
		action.setDisplayShowHomeEnabled(false);
		action.setTitle(getString(R.string.setting));
		setPreferenceScreen(createPreferenceHierarchy());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the application config whenever this screen is destroyed, whatever was tapped.
		m_Application.SaveConfig();
	}

	@SuppressWarnings("deprecation")
	private PreferenceScreen createPreferenceHierarchy() {
		final PreferenceManager preferenceManager = getPreferenceManager();
		PreferenceScreen root = preferenceManager
				.createPreferenceScreen(this);

		PreferenceCategory cate_ungdung = new PreferenceCategory(this);
		cate_ungdung.setTitle(getString(R.string.setting_app));
		root.addPreference(cate_ungdung);

		PreferenceScreen item_app = preferenceManager
				.createPreferenceScreen(this);
		item_app.setKey("screen_app");
		item_app.setTitle(R.string.app_name);
		// Summary reads as the version label, a space, then the app_version string.
		item_app.setSummary(getString(R.string.setting_version) + " "
				+ getString(R.string.app_version));
		cate_ungdung.addPreference(item_app);

		PreferenceCategory cate_us = new PreferenceCategory(this);
		cate_us.setTitle(getString(R.string.setting_about));
		root.addPreference(cate_us);

		PreferenceScreen item_contract = preferenceManager
				.createPreferenceScreen(this);
		item_contract.setKey("screen_contract");
		item_contract.setTitle(getString(R.string.setting_contract_us));
		item_contract.setSummary("Email : " + getString(R.string.email));
		item_contract
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// ACTION_SEND with type message/rfc822 limits the chooser to apps that
						// handle email; returning true marks the click handled.
						Intent email = new Intent(Intent.ACTION_SEND);
						email.putExtra(
								Intent.EXTRA_EMAIL,
								new String[] { FrmMore.this
										.getString(R.string.email) });
						email.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.setting_mail_title));
						email.putExtra(Intent.EXTRA_TEXT, "");
						email.setType("message/rfc822");
						FrmMore.this
								.startActivity(Intent.createChooser(email,
										getString(R.string.setting_main_send)));
						return true;
					}
				});
		cate_us.addPreference(item_contract);

		PreferenceScreen item_rateapp = preferenceManager
				.createPreferenceScreen(this);
		// A preference with an intent and no click listener starts that intent when tapped, here
		// opening the app link.
		item_rateapp.setIntent(new Intent().setAction(Intent.ACTION_VIEW)
				.setData(Uri.parse(getString(R.string.link_app))));
		item_rateapp.setKey("screen_rateapp");
		item_rateapp.setTitle(getString(R.string.setting_rate_app));
		item_rateapp.setSummary(getString(R.string.setting_rate_app_sumary));
		cate_us.addPreference(item_rateapp);
		
		PreferenceScreen item_moreapp = preferenceManager
				.createPreferenceScreen(this);
		// Same pattern as the rate entry, opening the more-apps link instead.
		item_moreapp.setIntent(new Intent().setAction(Intent.ACTION_VIEW)
				.setData(Uri.parse(getString(R.string.link_moreapp))));
		item_moreapp.setKey("screen_moreapp");
		item_moreapp.setTitle(getString(R.string.setting_more_app));
		item_moreapp.setSummary(getString(R.string.setting_more_app_sumary));
		cate_us.addPreference(item_moreapp);

		return root;

	}

}
