package alib.word.event;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app's screens: every poster and subscriber uses this instance.
 */
public final class BusProvider {
	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}

	private BusProvider() {
	}
}
