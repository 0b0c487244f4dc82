package designing.clock.neo05;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the wallpaper as the phone's wallpaper system would and writes one frame to
 * target/preview.png. Run with mvn test -Dtest=Preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Preview {
	@Test
	public void preview() throws Exception {
		WallpaperHost host = new WallpaperHost();
		host.createSurface();
		host.engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		host.engine.onVisibilityChanged(false);
		try (FileOutputStream out = new FileOutputStream("target/preview.png")) {
			host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
