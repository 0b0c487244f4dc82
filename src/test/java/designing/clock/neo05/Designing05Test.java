/*
 * Binds the wallpaper through WallpaperHost, draws it at the fixed TIME and compares single frame
 * pixels with the top-left pixel of the drawable expected there. Settings written before start()
 * are read as the engine is made; settings written after it check how the engine reacts to
 * changes.
 */
package designing.clock.neo05;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/**
 * Frames drawn on Robolectric's default 320x470 display: at full size the clock starts 7 steps of
 * 23 px down, with the kanji panel at x 0-112, time digits 32x56 px from x 112, and the date rows
 * 28 px high below them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Designing05Test {
	// Wednesday 16 December 2026, 12:34:59
	static final Calendar TIME = new Calendar.Builder().setDate(2026, Calendar.DECEMBER, 16).setTimeOfDay(12, 34, 59).build();

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static WallpaperHost start() throws Exception {
		WallpaperHost host = new WallpaperHost();
		host.createSurface();
		host.drawAt(TIME);
		return host;
	}

	/**
	 * The drawable's pixel (0,0) stands for its colour, so each x,y must fall where the drawn
	 * image has that colour; hex strings make a failure message show both values readably.
	 */
	static void assertDrawn(WallpaperHost host, int drawable, int x, int y) {
		int color = BitmapFactory.decodeResource(host.service.getResources(), drawable).getPixel(0, 0);
		assertEquals("at " + x + "," + y, Integer.toHexString(color), Integer.toHexString(host.frame.getPixel(x, y)));
	}

	/**
	 * Writes a solid 4x4 PNG to a temp file deleted at JVM exit and returns its file URI, giving
	 * the engine a picture of known colour.
	 */
	static String pictureUri(int color) throws Exception {
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file).toString();
	}

	@Test
	public void drawsTimeAndDateOverBackground() throws Exception {
		WallpaperHost host = start();
		assertDrawn(host, R.drawable.kabe01, 5, 5);
		assertDrawn(host, R.drawable.moji02, 56, 217);
		// 12:34:59
		int[][] time = { { R.drawable.suuji01, 128 }, { R.drawable.suuji02, 160 }, { R.drawable.konma, 180 },
				{ R.drawable.suuji03, 200 }, { R.drawable.suuji04, 232 }, { R.drawable.konma, 252 },
				{ R.drawable.suuji05, 272 }, { R.drawable.suuji09, 304 } };
		// y 189 is the digits' mid-height: 7*23=161 is the clock top, and 161+28=189; each x is 16
		// px into a 32 px cell, e.g. 112+16=128 and 144+16=160.
		for (int[] t : time) {
			assertDrawn(host, t[0], t[1], 189);
		}
		// nen 2026 tuki 12
		int[][] date = { { R.drawable.nen, 132 }, { R.drawable.suujia02, 160 }, { R.drawable.suujia00, 176 },
				{ R.drawable.suujia02, 192 }, { R.drawable.suujia06, 208 }, { R.drawable.tuki, 236 },
				{ R.drawable.suujia01, 264 }, { R.drawable.suujia02, 280 } };
		// The first date row runs from 161+56=217, so 231 is its middle; the next row's middle is
		// 245+14=259.
		for (int[] d : date) {
			assertDrawn(host, d[0], d[1], 231);
		}
		// niti 16 youbi Wednesday
		int[][] day = { { R.drawable.niti, 132 }, { R.drawable.suujia01, 160 }, { R.drawable.suujia06, 176 },
				{ R.drawable.youbi, 236 }, { R.drawable.wed, 288 } };
		for (int[] d : day) {
			assertDrawn(host, d[0], d[1], 259);
		}
	}

	@Test
	public void redrawsWhileVisibleAndStopsWhenHiddenOrGone() throws Exception {
		WallpaperHost host = start();
		host.engine.onVisibilityChanged(true);
		host.frame.eraseColor(Color.BLACK);
		// Advancing the main looper 5 ms runs any redraw the engine posted there; the black fill
		// shows whether one happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		assertDrawn(host, R.drawable.kabe01, 5, 5);

		host.engine.onVisibilityChanged(false);
		host.frame.eraseColor(Color.BLACK);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		assertEquals(Color.BLACK, host.frame.getPixel(5, 5));

		// An offset change draws at once even while hidden.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -80, 0);
		assertDrawn(host, R.drawable.kabe01, 5, 5);

		host.engine.onVisibilityChanged(true);
		host.destroySurface();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		// No task left on the looper after the surface goes away means the redraw loop has
		// stopped.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void ownPictureFillsBackgroundOrKabe02WhenUnreadable() throws Exception {
		// With key_range set, a readable key_image fills the background; an unreadable URI gives
		// kabe02 instead.
		prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.key_image), pictureUri(Color.MAGENTA))
				.putBoolean("key_range", true).commit();
		WallpaperHost host = start();
		assertEquals(Color.MAGENTA, host.frame.getPixel(5, 5));

		prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.key_image), "file:///missing.png").commit();
		host = start();
		assertDrawn(host, R.drawable.kabe02, 5, 5);
	}

	@Test
	public void frameIsDrawnBehindClockWithKeyRange2() throws Exception {
		// 310,231 shows the plain background unless key_range2 is set; the digit at 280 still
		// drawing over waku shows the frame lies behind the clock.
		assertDrawn(start(), R.drawable.kabe01, 310, 231);
		prefs().edit().putBoolean("key_range2", true).commit();
		WallpaperHost host = start();
		assertDrawn(host, R.drawable.waku, 310, 231);
		assertDrawn(host, R.drawable.suujia02, 280, 231);
	}

	@Test
	public void clockMovesAndHalvesWithKeyRange3To5() throws Exception {
		// 2 steps of 16 px across, 3 steps of 23 px down, half size.
		prefs().edit().putString("key_range3", "2").putString("key_range4", "3").putString("key_range5", "1").commit();
		// Offsets are 2*16=32 across and 3*23=69 down at half size: the panel's middle is
		// 32+28=60, digits start at 32+56=88 so the first is read at 96, and the time row's middle
		// is 69+14=83.
		WallpaperHost host = start();
		assertDrawn(host, R.drawable.moji02, 60, 97);
		assertDrawn(host, R.drawable.suuji01, 96, 83);
		assertDrawn(host, R.drawable.suuji09, 184, 83);
		assertDrawn(host, R.drawable.kabe01, 194, 83);
		assertDrawn(host, R.drawable.kabe01, 56, 189);
	}

	@Test
	public void keyRange9PicksKanjiPanel() throws Exception {
		prefs().edit().putString("key_range9", "20").commit();
		assertDrawn(start(), R.drawable.moji20, 56, 217);
	}

	@Test
	public void changedPreferenceIsDrawnAtOnce() throws Exception {
		WallpaperHost host = start();
		// No draw call follows the edit, so the engine must redraw by itself when a preference
		// changes.
		prefs().edit().putString("key_range9", "5").commit();
		assertDrawn(host, R.drawable.moji05, 56, 217);
	}
}
