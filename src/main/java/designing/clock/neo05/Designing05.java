/*
 * Runs an Android live wallpaper that paints a clock and calendar from bitmaps onto the wallpaper
 * surface. Each engine decodes its images and measures the display once in its constructor. It
 * then loads its settings by passing each preference key through the same listener that later
 * reacts to user edits. drawFrame locks the canvas and paints a background, an optional frame, an
 * overlay image, the time digits and the date and weekday pieces, all placed on a grid derived
 * from the screen width. While the wallpaper is visible, drawFrame reposts a runnable that
 * refreshes the time and calls drawFrame again, so drawing repeats until visibility is lost.
 */
package designing.clock.neo05;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Designing05 extends WallpaperService {
	/**
	 * Created with the service, so it posts to the looper of the thread that built the service.
	 * Every engine schedules its own redraw runnable on it, and removeCallbacks cancels only the
	 * runnable passed in.
	 */
	private final Handler mHandler = new Handler();
	
	@Override
	public Engine onCreateEngine() {
		
		// Each call builds a new engine with its own decoded bitmaps and its own preference
		// registration.
		return new LiveWallpaperEngine(getResources());
	}

	/**
	 * Implements the preference listener so that one method both loads the initial settings in the
	 * constructor and reacts to later edits.
	 */
	class LiveWallpaperEngine extends Engine implements OnSharedPreferenceChangeListener {
	
		private static final String TAG = "WallpaperEngine";

		/**
		 * Indexed by one decimal digit, 0 to 9, for hours, minutes and seconds. drawFrame stores
		 * each scaled copy back into its element.
		 */
		private Bitmap[] suuji = new Bitmap[10];
		/**
		 * Also indexed by a digit 0 to 9, drawn at the smaller date size for year, month and day.
		 */
		private Bitmap[] suujia = new Bitmap[10];
		/**
		 * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday).
		 */
		private Bitmap[] youbi = new Bitmap[8];

		/**
		 * One tick of the redraw loop: it takes a fresh Calendar so the digits show the current
		 * moment, then draws. drawFrame decides whether to post the next tick.
		 */
		private final Runnable runLiveWallPaper = new Runnable() {
			@Override
			public void run() {
				currentTime = Calendar.getInstance();
				drawFrame();
			
			}
		};

		/**
		 * Background used when range is false.
		 */
		private Bitmap image2 = BitmapFactory.decodeResource(getResources(), R.drawable.kabe01);
		/**
		 * Fallback background used when the picked image can't be scaled or drawn.
		 */
		private Bitmap image3 = BitmapFactory.decodeResource(getResources(), R.drawable.kabe02);
		/**
		 * Loaded from the content URI stored under R.string.key_image whenever the listener runs
		 * with range true. It is null until such a load assigns it.
		 */
		private Bitmap image;
		private Bitmap konma = BitmapFactory.decodeResource(getResources(), R.drawable.konma);
		private Bitmap waku = BitmapFactory.decodeResource(getResources(), R.drawable.waku);
		private Bitmap nen = BitmapFactory.decodeResource(getResources(), R.drawable.nen);
		private Bitmap tuki = BitmapFactory.decodeResource(getResources(), R.drawable.tuki);
		private Bitmap niti = BitmapFactory.decodeResource(getResources(), R.drawable.niti);
		/**
		 * Set from one of twenty bundled resources according to range9, and left unchanged for any
		 * other range9 value.
		 */
		private Bitmap kanji;
		private Bitmap you = BitmapFactory.decodeResource(getResources(), R.drawable.youbi);
		private int dp_w; // 横
		private int dp_h; // 縦
		private int drow_16;
		private int drow_32;
		private int drow_56;
		private int drow_64;
		private int drow_80;
		private int drow_128;
		private int drow_112;
		private int drow_224;
		private float mXOffset;
		private float mXOffsetStep;
		private int drow_32w; // 32w
		private int drow_48h; // 48h
		private int delayTime;

		private boolean mChanged; // 壁紙の更新判定

		/**
		 * Gates the repost in drawFrame. onVisibilityChanged sets it, and onSurfaceDestroyed
		 * clears it.
		 */
		private boolean visible; // Viewの可視状態
		/**
		 * When true, the background is the picked image; when false, it is image2.
		 */
		private boolean range;
		/**
		 * When true, waku is drawn before the overlay and the digits.
		 */
		private boolean range2;
		/**
		 * Horizontal shift in units of drow_32w: drawFrame adds drow_32w * range3 to every x. For
		 * example, 3 on a 1080-wide display moves the layout 162 px right.
		 */
		private int range3;
		/**
		 * Vertical shift in units of drow_48h, a twentieth of the height. The key's default of 7
		 * puts the top 7 × 96 = 672 px down on a 1920-high display.
		 */
		private int range4;
		/**
		 * Multiplies every grid position and every bitmap size in drawFrame. The grid coordinates
		 * are halves, so the default of 2 draws at full grid size.
		 */
		private int range5;
		/**
		 * Chooses which overlay resource, 1 to 20, the listener decodes into kanji.
		 */
		private int range9;

		private Calendar currentTime;

		/**
		 * Decodes the digit and weekday images, measures the display and derives the layout units.
		 * It then registers for preference changes and replays each setting key, so the fields
		 * hold stored values before the first real frame.
		 */
		public LiveWallpaperEngine(Resources r) {
			suuji[0] = BitmapFactory.decodeResource(r, R.drawable.suuji00);
			suuji[1] = BitmapFactory.decodeResource(r, R.drawable.suuji01);
			suuji[2] = BitmapFactory.decodeResource(r, R.drawable.suuji02);
			suuji[3] = BitmapFactory.decodeResource(r, R.drawable.suuji03);
			suuji[4] = BitmapFactory.decodeResource(r, R.drawable.suuji04);
			suuji[5] = BitmapFactory.decodeResource(r, R.drawable.suuji05);
			suuji[6] = BitmapFactory.decodeResource(r, R.drawable.suuji06);
			suuji[7] = BitmapFactory.decodeResource(r, R.drawable.suuji07);
			suuji[8] = BitmapFactory.decodeResource(r, R.drawable.suuji08);
			suuji[9] = BitmapFactory.decodeResource(r, R.drawable.suuji09);
			suujia[0] = BitmapFactory.decodeResource(r, R.drawable.suujia00);
			suujia[1] = BitmapFactory.decodeResource(r, R.drawable.suujia01);
			suujia[2] = BitmapFactory.decodeResource(r, R.drawable.suujia02);
			suujia[3] = BitmapFactory.decodeResource(r, R.drawable.suujia03);
			suujia[4] = BitmapFactory.decodeResource(r, R.drawable.suujia04);
			suujia[5] = BitmapFactory.decodeResource(r, R.drawable.suujia05);
			suujia[6] = BitmapFactory.decodeResource(r, R.drawable.suujia06);
			suujia[7] = BitmapFactory.decodeResource(r, R.drawable.suujia07);
			suujia[8] = BitmapFactory.decodeResource(r, R.drawable.suujia08);
			suujia[9] = BitmapFactory.decodeResource(r, R.drawable.suujia09);
			// Element 0 is never selected, because DAY_OF_WEEK starts at 1; elements 1 to 7 run
			// Sunday to Saturday.
			youbi[0] = BitmapFactory.decodeResource(r, R.drawable.sun);
			youbi[1] = BitmapFactory.decodeResource(r, R.drawable.sun);
			youbi[2] = BitmapFactory.decodeResource(r, R.drawable.mon);
			youbi[3] = BitmapFactory.decodeResource(r, R.drawable.tue);
			youbi[4] = BitmapFactory.decodeResource(r, R.drawable.wed);
			youbi[5] = BitmapFactory.decodeResource(r, R.drawable.thu);
			youbi[6] = BitmapFactory.decodeResource(r, R.drawable.fri);
			youbi[7] = BitmapFactory.decodeResource(r, R.drawable.sat);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display dp = wm.getDefaultDisplay();
			// Display.getSize only exists from HONEYCOMB_MR2, so older releases use getWidth and
			// getHeight. Both measure the default display, not the wallpaper surface.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				dp_w = dp.getWidth();
				dp_h = dp.getHeight();

			} else {
				Point size = new Point();
				dp.getSize(size);
				dp_w = size.x;
				dp_h = size.y;
			}
			// Every unit except drow_48h scales with the width only, truncating at each integer
			// division. On a 1080 × 1920 display: drow_16 27, drow_32 54, drow_56 94, drow_64 108,
			// drow_80 135, drow_112 189, drow_128 216, drow_224 378, drow_32w 54, drow_48h 96.
			drow_16 = dp_w / 40;
			drow_32 = dp_w / 20;
			drow_56 = drow_32 * 7 / 4;
			drow_64 = dp_w / 10;
			drow_80 = dp_w / 8;
			drow_112 = drow_32 * 7 / 2;
			drow_128 = drow_64 * 2;
			drow_224 = drow_32 * 7;
			drow_32w = dp_w / 20;
			drow_48h = dp_h / 20;

			// Milliseconds from the repost in drawFrame to the next tick. At 1, the loop redraws
			// about as fast as the handler can run it.
			delayTime = 1;

			// Gives drawFrame a time to read before the runnable first refreshes it, for example
			// during the replayed preference calls below.
			currentTime = Calendar.getInstance();

			SharedPreferences setting = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Paired with the unregister call in onDestroy, so the engine stops receiving changes
			// once it is destroyed.
			setting.registerOnSharedPreferenceChangeListener(this);

			// Each replay sets one field, but every call also reloads the picked image when range
			// is on, re-decodes the overlay and calls drawFrame. The canvas may not be available
			// yet, which drawFrame tolerates through its null checks.
			onSharedPreferenceChanged(setting, "key_range");
			onSharedPreferenceChanged(setting, "key_range2");
			onSharedPreferenceChanged(setting, "key_range3");
			onSharedPreferenceChanged(setting, "key_range4");
			onSharedPreferenceChanged(setting, "key_range5");
			onSharedPreferenceChanged(setting, "key_range9");
		}

		/**
		 * Returns null when no URI has been stored under the key_image string resource.
		 */
		private String getImageUriString() {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			return (sharedPreferences.getString(getApplicationContext().getString(R.string.key_image), null));
		}

		/**
		 * Opens the URI through the content resolver and decodes it. Try-with-resources closes the
		 * stream even if decoding throws, and decodeStream returns null for data it cannot decode.
		 */
		private Bitmap createBitmap(Uri imageUri) throws IOException {
			try (InputStream is = getApplicationContext().getContentResolver().openInputStream(imageUri)) {
				return (BitmapFactory.decodeStream(is));
			}
		}

		/**
		 * Updates only the field that matches key. Then, whatever the key, it reloads the picked
		 * image when range is on, re-decodes the overlay for range9 and redraws. A non-numeric
		 * string under the four list keys makes Integer.parseInt throw NumberFormatException out
		 * of this method.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

			if (key.equals("key_range")) {
				range = sharedPreferences.getBoolean("key_range", false);
			}

			if (key.equals("key_range2")) {
				range2 = sharedPreferences.getBoolean("key_range2", false);
			}

			if (key.equals("key_range3")) {
				// These settings are stored as strings, hence the parse. The defaults apply only
				// when the key has never been saved.
				range3 = Integer.parseInt(sharedPreferences.getString(key, "0"));
			}

			if (key.equals("key_range4")) {
				range4 = Integer.parseInt(sharedPreferences.getString(key, "7"));
			}

			if (key.equals("key_range5")) {
				range5 = Integer.parseInt(sharedPreferences.getString(key, "2"));
			}			
			
			if (key.equals("key_range9")) {
				range9 = Integer.parseInt(sharedPreferences.getString(key, "2"));
			}
		
			// Re-reads the stored URI on every change while range is true. Any exception is
			// printed and leaves image at its previous value, while a stream that can't be decoded
			// sets image to null.
			if (range) {
				try {
					String uriString = getImageUriString();
					Uri imageUri = Uri.parse(uriString);
					image = createBitmap(imageUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			
			// Values 1 to 20 pick moji01 to moji20. Any other value matches no case, so kanji
			// keeps its current bitmap.
			switch (range9) {
			case 1: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji01);
			break;
			case 2: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji02);
			break;
			case 3: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji03);
			break;
			case 4: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji04);
			break;
			case 5: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji05);
			break;
			case 6: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji06);
			break;
			case 7: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji07);
			break;
			case 8: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji08);
			break;
			case 9: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji09);
			break;
			case 10: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji10);
			break;
			case 11: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji11);
			break;
			case 12: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji12);
			break;
			case 13: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji13);
			break;
			case 14: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji14);
			break;
			case 15: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji15);
			break;
			case 16: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji16);
			break;
			case 17: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji17);
			break;
			case 18: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji18);
			break;
			case 19: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji19);
			break;
			case 20: kanji = BitmapFactory.decodeResource(getResources(), R.drawable.moji20);
			break;
			}
			// Redraws at once so a setting change shows without waiting for a tick. When visible,
			// this also reschedules the loop.
			drawFrame();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Undoes the constructor's registration so that changes no longer reach this engine.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Stops drawFrame from posting further ticks once the surface is gone.
			visible = false;
			
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			Log.i("WallpaperEngineonOffsetsChanged", "xOffset: " + xOffset
					+ " yOffset: " + yOffset + " xOffsetStep: " + xOffsetStep
					+ " yOffsetStep: " + yOffsetStep
					+ "xPixelOffset: " + xPixelOffset + " yPixelOffset: " + yPixelOffset);
			// Only the x offset and step are kept; the y values and pixel offsets are only logged.
			mXOffset = xOffset;
			mXOffsetStep = xOffsetStep;
			drawFrame();
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			
			
			mChanged = true;
			this.visible = visible;
			// Becoming visible runs one tick at once, which draws and posts the next tick. Hiding
			// removes any pending tick, so the loop stops.
			if(visible){
		runLiveWallPaper.run();
			}else {
				mHandler.removeCallbacks(runLiveWallPaper);
			}

		}

		/**
		 * Computes the grid, locks the canvas, reschedules, then paints from back to front:
		 * background, frame, overlay, time row, year/month row, then day/weekday row. Each item's
		 * x is base * range5 + drow_32w * range3, and its y is base * range5 + drow_48h * range4.
		 */
		public void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			int x01 = 0;
			int y01 = 0;
			// Grid values are halves that range5 multiplies back up. With a 1080-wide display and
			// range5 2, x02 189 and x03 243 become 378 and 486. They are 108 apart, exactly one
			// hour-digit width of drow_64 / 2 * 2.
			int x02 = drow_224 / 2;
			// The time row steps by one digit width (drow_64) and adds a drow_16 gap after each
			// separator drawn at x04 and x07.
			int x03 = (drow_224 + drow_64) / 2;
			int x04 = (drow_224 + drow_64 * 2) / 2;
			int x05 = (drow_224 + drow_64 * 2 + drow_16) / 2;
			int x06 = (drow_224 + drow_64 * 3 + drow_16) / 2;
			int x07 = (drow_224 + drow_64 * 4 + drow_16) / 2;
			int x08 = (drow_224 + drow_64 * 4 + drow_16 * 2) / 2;
			int x09 = (drow_224 + drow_64 * 5 + drow_16 * 2) / 2;

			// y02 starts the second row one time-row height (drow_112) down. x10 to x13 step by
			// drow_32 after the drow_80-wide label drawn at x02.
			int y02 = drow_112 / 2;
			int x10 = (drow_224 + drow_80) / 2;
			int x11 = (drow_224 + drow_80 + drow_32) / 2;
			int x12 = (drow_224 + drow_80 + drow_32 * 2) / 2;
			int x13 = (drow_224 + drow_80 + drow_32 * 3) / 2;
			// One drow_32 after x08, holding the second month digit.
			int x14 = (drow_224 + drow_64 * 4 + drow_16 * 2 + drow_32) / 2;

			// Third row, one date-row height (drow_56) below the second.
			int y03 = (drow_112 + drow_56) / 2;

			try {
				boolean scaled = false;
				// lockCanvas may return null, so every drawing step checks c. The finally block
				// unlocks only a canvas that was actually locked.
				c = holder.lockCanvas();
				if (mChanged) {
					mChanged = true;
				}

				/* 描画 */
				mHandler.removeCallbacks(runLiveWallPaper);
				// The pending tick is removed before reposting, so calls from the listener,
				// onOffsetsChanged or onVisibilityChanged do not queue extra ticks. The post
				// happens before drawing, so the delay counts from here.
				if (visible) {
					mHandler.postDelayed(runLiveWallPaper, delayTime);
				}

				/* 画像 */
				if (range) {
					// Stretches the picked image to dp_w × dp_h without keeping its aspect ratio.
					// If scaling or drawing throws, image3 is scaled and drawn instead.
					if (c != null) {
						try {
							image = Bitmap.createScaledBitmap(image, dp_w, dp_h, true);
							c.drawBitmap(image, 0, 0, null);
						} catch (Exception e) {
							if (c != null) {
								image3 = Bitmap.createScaledBitmap(image3, dp_w, dp_h, true);
								c.drawBitmap(image3, 0, 0, null);
							}
						}
					}
				} else if (!range) {
					if (c != null) {
						// The scaled copy replaces image2, so later frames scale a bitmap that is
						// already display-sized.
						image2 = Bitmap.createScaledBitmap(image2, dp_w, dp_h, true);
						c.drawBitmap(image2, 0, 0, null);
					}
				}
				
				/* 背景 */
				if (range2) {
					if (c != null) {
						// Before range5, the frame is half the width wide and half of drow_224
						// high. With range5 2, it spans the full width and drow_224 in height.
						waku = Bitmap.createScaledBitmap(waku, dp_w / 2 * range5, drow_224 / 2 * range5, true);
						c.drawBitmap(waku, x01 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
					}
				}				
				
				if (c != null) {
					// The overlay is square, drow_224 on a side at range5 2, and shares the
					// frame's top-left corner.
					kanji = Bitmap.createScaledBitmap(kanji, drow_224 / 2 * range5, drow_224 / 2 * range5, true);
					c.drawBitmap(kanji, x01 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}		
				
				/* 時 */
				if (c != null) {
					// HOUR_OF_DAY runs 0 to 23, and / 10 and % 10 pick the tens and units images.
					// For example, 13 draws suuji[1] at x02 and suuji[3] at x03. Each scaled copy
					// replaces its element, so later frames rescale the stored copy.
					suuji[currentTime.get(Calendar.HOUR_OF_DAY) / 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.HOUR_OF_DAY) / 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(suuji[currentTime.get(Calendar.HOUR_OF_DAY) / 10], x02 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}
				
				if (c != null) {
					suuji[currentTime.get(Calendar.HOUR_OF_DAY) % 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.HOUR_OF_DAY) % 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(
							suuji[currentTime.get(Calendar.HOUR_OF_DAY) % 10], x03 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4,
							null);
				}

				
				if (c != null) {
					// The separator is drow_16 wide at range5 2, matching the gap reserved in x05,
					// so the minute digits start just after it.
					konma = Bitmap.createScaledBitmap(konma, drow_16 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(konma, x04 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}
				
				/* 分 */
				if (c != null) {
					// MINUTE runs 0 to 59 and is split the same way. For example, 7 draws suuji[0]
					// at x05 and suuji[7] at x06.
					suuji[currentTime.get(Calendar.MINUTE) / 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.MINUTE) / 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(suuji[currentTime.get(Calendar.MINUTE) / 10], x05 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}
				
				if (c != null) {
					suuji[currentTime.get(Calendar.MINUTE) % 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.MINUTE) % 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(
							suuji[currentTime.get(Calendar.MINUTE) % 10], x06 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4,
							null);
				}
				
				if (c != null) {
					konma = Bitmap.createScaledBitmap(konma, drow_16 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(konma, x07 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}
				/* 秒 */
				if (c != null) {
					// SECOND runs 0 to 59; its two digits go to x08 and x09, after the second
					// separator's gap.
					suuji[currentTime.get(Calendar.SECOND) / 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.SECOND) / 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(suuji[currentTime.get(Calendar.SECOND) / 10], x08 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4, null);
				}
				
				if (c != null) {
					suuji[currentTime.get(Calendar.SECOND) % 10] = Bitmap
							.createScaledBitmap(
									suuji[currentTime.get(Calendar.SECOND) % 10],
									drow_64 / 2 * range5, drow_112 / 2 * range5, true);
					c.drawBitmap(
							suuji[currentTime.get(Calendar.SECOND) % 10], x09 * range5 + drow_32w * range3 , y01 * range5 + drow_48h * range4,
							null);
				}
				/* 年 */
				if (c != null) {
					// Date rows use the smaller drow_56 height, with labels drow_80 wide and
					// digits drow_32 wide.
					nen = Bitmap.createScaledBitmap(nen, drow_80 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(nen, x02 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					// The year digits come from thousands to units through % 10000 / 1000, % 1000
					// / 100, % 100 / 10 and % 10, each giving 0 to 9.
					suujia[currentTime.get(Calendar.YEAR) % 10000 / 1000] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.YEAR) % 10000 / 1000],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.YEAR) % 10000 / 1000], x10 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					suujia[currentTime.get(Calendar.YEAR) % 1000 / 100] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.YEAR) % 1000 / 100],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.YEAR) % 1000 / 100], x11 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					suujia[currentTime.get(Calendar.YEAR) % 100 / 10] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.YEAR) % 100 / 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.YEAR) % 100 / 10], x12 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					suujia[currentTime.get(Calendar.YEAR) % 10] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.YEAR) % 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.YEAR) % 10], x13 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				
				/* 月 */
				if (c != null) {
					tuki = Bitmap.createScaledBitmap(tuki, drow_80 / 2 * range5, drow_56 / 2 * range5, true);
					// The month label reuses the minute-units column x06 of the time row.
					c.drawBitmap(tuki, x06 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					// Calendar.MONTH is zero-based, hence the + 1. For example, MONTH 11 gives 12,
					// drawn as suujia[1] at x08 and suujia[2] at x14.
					suujia[(currentTime.get(Calendar.MONTH) + 1) / 10] = Bitmap
							.createScaledBitmap(
									suujia[(currentTime.get(Calendar.MONTH) + 1) / 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[(currentTime.get(Calendar.MONTH) + 1) / 10], x08 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					suujia[(currentTime.get(Calendar.MONTH) + 1) % 10] = Bitmap
							.createScaledBitmap(
									suujia[(currentTime.get(Calendar.MONTH) + 1) % 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[(currentTime.get(Calendar.MONTH) + 1) % 10], x14 * range5 + drow_32w * range3 , y02 * range5 + drow_48h * range4, null);
				}
				/* 日 */
				if (c != null) {
					niti = Bitmap.createScaledBitmap(niti, drow_80 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(niti, x02 * range5 + drow_32w * range3 , y03 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					// Calendar.DATE runs 1 to 31, so the tens digit is 0 to 3.
					suujia[currentTime.get(Calendar.DATE) / 10] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.DATE) / 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.DATE) / 10], x10 * range5 + drow_32w * range3 , y03 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					suujia[currentTime.get(Calendar.DATE) % 10] = Bitmap
							.createScaledBitmap(
									suujia[currentTime.get(Calendar.DATE) % 10],
									drow_32 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(suujia[currentTime.get(Calendar.DATE) % 10], x11 * range5 + drow_32w * range3 , y03 * range5 + drow_48h * range4, null);
				}
				/* 曜日 */
				if (c != null) {
					you = Bitmap.createScaledBitmap(you, drow_80 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(you, x06 * range5 + drow_32w * range3 , y03 * range5 + drow_48h * range4, null);
				}
				if (c != null) {
					// DAY_OF_WEEK 1 to 7 indexes youbi directly. The weekday image is drow_128
					// wide, four date-digit widths.
					youbi[currentTime.get(Calendar.DAY_OF_WEEK)] = Bitmap
							.createScaledBitmap(
									youbi[currentTime.get(Calendar.DAY_OF_WEEK)],
									drow_128 / 2 * range5, drow_56 / 2 * range5, true);
					c.drawBitmap(
							youbi[currentTime.get(Calendar.DAY_OF_WEEK)], x08 * range5 + drow_32w * range3 , y03 * range5 + drow_48h * range4, null);

				}
				if (scaled) {
					c.restore();
				}
			} finally {
				// Posting in finally hands the canvas back even if a draw step throws; skipping it
				// would leave the surface locked.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

		}
	}
}
