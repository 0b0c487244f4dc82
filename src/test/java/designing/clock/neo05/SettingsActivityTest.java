/*
 * Drives SettingsActivity under Robolectric: checks that list choices land in shared preferences
 * as the strings the engine parses, and that a picked picture goes from the picker result into
 * key_image and onto a running wallpaper's frame.
 */
package designing.clock.neo05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
	@Test
	public void listEntriesStoreTheStringsTheEngineParses() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		assertNotNull(activity.findPreference("key_range"));
		assertNotNull(activity.findPreference("key_range2"));
		String[][] choices = { { "key_range3", "19" }, { "key_range4", "0" }, { "key_range5", "1" }, { "key_range9", "20" } };
		for (String[] c : choices) {
			ListPreference list = (ListPreference) activity.findPreference(c[0]);
			// setValueIndex persists the entry's value, so reading the preference back checks the
			// stored string, not just the list state.
			list.setValueIndex(list.findIndexOfValue(c[1]));
			assertEquals(c[1], Designing05Test.prefs().getString(c[0], null));
		}
	}

	@Test
	public void pickedPictureIsStoredAndDrawn() throws Exception {
		WallpaperHost host = Designing05Test.start();
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		((CheckBoxPreference) activity.findPreference("key_range")).setChecked(true);
		Preference image = activity.findPreference(activity.getString(R.string.key_image));
		// The click should start the document picker for a result, which the shadow records
		// instead of launching.
		image.performClick(activity.getPreferenceScreen());

		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse(Designing05Test.pictureUri(Color.CYAN));
		// Feeding back RESULT_OK with the file URI runs onActivityResult as if the user had picked
		// it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		assertEquals(picked.toString(), Designing05Test.prefs().getString(activity.getString(R.string.key_image), null));
		// The host was started before the activity, so a cyan background shows the engine redrew
		// from the stored change.
		assertEquals(Color.CYAN, host.frame.getPixel(5, 5));
	}
}
