package designing.clock.neo05;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

/**
 * Stands in for the phone's wallpaper system: binds the service, makes its engine as
 * onCreateEngine does, and hands it a surface over a Bitmap of the display's size.
 */
class WallpaperHost {
	final Designing05 service = Robolectric.setupService(Designing05.class);
	final Designing05.LiveWallpaperEngine engine;
	final SurfaceHolder holder;
	Bitmap frame;

	WallpaperHost() {
		// Like a device's, the surface gives no canvas before it is created.
		holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") && frame != null
						? new Canvas(frame) : null);
		engine = service.new LiveWallpaperEngine(service.getResources()) {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
	}

	void createSurface() {
		DisplayMetrics dm = service.getResources().getDisplayMetrics();
		frame = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		engine.onSurfaceCreated(holder);
	}

	void destroySurface() {
		frame = null;
		engine.onSurfaceDestroyed(holder);
	}

	/** Draws one frame at the given time, as the redraw loop does after reading the clock. */
	void drawAt(Calendar time) throws Exception {
		Field f = Designing05.LiveWallpaperEngine.class.getDeclaredField("currentTime");
		f.setAccessible(true);
		f.set(engine, time);
		engine.drawFrame();
	}
}
