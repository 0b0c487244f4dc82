/*
 * Lets the user pick a background picture through the system document picker and stores its URI
 * under key_image in the default shared preferences, while the other settings come straight from
 * the settings XML resource.
 */
package designing.clock.neo05;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen that the wallpaper picker opens; LiveWallpaperEngine reads what it stores.
 */
public class SettingsActivity extends PreferenceActivity {
	/**
	 * Request code that onActivityResult checks, so only the result of the picture request is
	 * stored.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		findPreference(getString(R.string.key_image)).setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The document picker lets the wallpaper keep reading the picture after this
				// screen has closed.
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Returning true marks the click as handled; the chosen picture arrives later in
				// onActivityResult.
				startActivityForResult(intent, PICK_IMAGE);
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			// Read access is taken before the URI is saved, so the stored string stays usable
			// after a restart.
			getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString(getString(R.string.key_image), uri.toString()).commit();
		}
	}
}
