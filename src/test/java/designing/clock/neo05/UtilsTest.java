/*
 * Checks that each Utils logging method writes one entry under the same tag, with the matching
 * priority and, for the two-argument error form, the given throwable.
 */
package designing.clock.neo05;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void logsUnderItsTag() {
		Throwable tr = new Throwable();
		Utils.log_debug("d");
		Utils.log_warn("w");
		Utils.log_error("e");
		Utils.log_error("t", tr);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LiveWallpapermax91");
		// Four calls must give exactly four entries, so none is dropped or doubled.
		assertEquals(4, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals(Log.WARN, logs.get(1).type);
		assertEquals(Log.ERROR, logs.get(2).type);
		assertEquals(tr, logs.get(3).throwable);
	}
}
