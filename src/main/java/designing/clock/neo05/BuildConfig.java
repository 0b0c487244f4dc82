package designing.clock.neo05;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("false");
}
