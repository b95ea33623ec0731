package com.zenbevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric (mvn -B test -Dtest=Start): creates ZenbeVia, runs its own
 * frames through the ident to the title screen, and prints what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Host.start();
		Host.until(0, 2);
		System.out.println("Title screen reached: NTT_Control state " + Host.task(0).state
				+ ", tasks " + TaskManager.types + ", music playing " + Host.music().isPlaying()
				+ ", best distance " + GameState.DistanceRecord + "\nIt draws:\n" + Host.draw());
	}
}
