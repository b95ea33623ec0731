/*
 * Drives whole runs through Host, which delivers taps and steps the game's frame loop one 30 ms
 * frame at a time. It then checks the GameState statics, the sounds played, the drawn frame
 * descriptions and the TaskManager list. title() reaches the title, launch() taps out speed, angle
 * and plank, and splashdown() carries a run into the sea for the score-board tests. Most waiting
 * goes through Host.until, so a changed state number makes it fail after 3000 frames.
 */
package com.zenbevia;

import static com.zenbevia.NTT_Base.Init;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A run: aiming, the plank, flight, splashdown, score board and back; the task list's rules. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	@Test
	public void aTouchOnTheTitleStartsARun() {
		Host.title();
		Host.tap(10, 10);
		assertEquals(1, Host.played(R.raw.letsgo));
		assertEquals(3, Host.task(0).state);
		Host.until(0, 11);
		String d = Host.draw();
		for (String s : new String[] { "shipbg1", "pirate_walk", "cutlass", "sea1", "railing1" })
			assertTrue(s, d.contains("drawable/" + s));
		// The control task comes first and the HUD (11) comes after the pirate (3), cutlass (7),
		// pointer (14) and sea (6).
		assertEquals(Arrays.asList(0, 3, 7, 14, 6, 11), TaskManager.types);
	}

	@Test
	public void aPressKeepsTheSpeedThenTheAngle() {
		Host.title();
		Host.tap(10, 10);
		Host.until(7, 2);
		Host.frames(10);
		NTT_Base cutlass = Host.task(7);
		// Speed is how far the cutlass bar has moved past x = 200 units, and after 10 frames it
		// must exceed 50 units.
		int speed = cutlass.xpos - Init(200);
		assertTrue(speed > Init(50));
		Host.tap(10, 10);
		assertEquals(speed, GameState.speed_chosen);

		Host.until(7, 11);
		int top = 0;
		for (int i = 0; i < 20; i++) {
			Host.frame(null);
			top = Math.max(top, cutlass.rot);
		}
		// Within these 20 frames the angle swings up to exactly 90 degrees and then back down.
		assertEquals(Init(90), top);
		assertTrue(cutlass.rot < top);
		int angle = cutlass.rot;
		Host.tap(10, 10);
		assertEquals(angle, GameState.angle_chosen);
		Host.until(3, 10);
	}

	@Test
	public void aPressJumpsFromThePlank() {
		Host.title();
		Host.launch(50, 30, 250);
		// launch stops at x = 250, but the tap's own frame moves the pirate on, so about 260 units
		// is expected, within 10.
		assertEquals(Init(260), GameState.plank_position_chosen, Init(10));
		assertEquals(21, Host.task(3).state);
		assertEquals(1, Host.played(R.raw.boing_1));
	}

	@Test
	public void runningPastThePlankFallsSplashesAndAimsAgain() {
		Host.title();
		// A plank target of 1000 is out of reach, so launch's loop ends only when the pirate
		// leaves state 10.
		Host.launch(50, 30, 1000);
		assertEquals(1, Host.played(R.raw.oh_no));
		Host.until(3, 2);
		assertEquals(1, Host.played(R.raw.splash));
		assertEquals(1, Host.count(9));
		assertEquals(2, Host.task(7).state);
	}

	@Test
	public void aFastWellAimedLaunchFliesForDistance() {
		Host.title();
		Host.launch(150, 40, 360);
		assertEquals(1, GameState.PerfectTakeOff);
		Host.until(3, 32);
		Host.frames(20);
		String d = Host.draw();
		assertTrue(d.contains("drawable/best") && d.contains("drawable/you") && d.contains("drawable/skybg1"));
		assertTrue(Host.count(8) > 0);
		assertTrue(GameState.Distance > 0);
	}

	@Test
	public void theLaunchFollowsTheAngleBands() {
		Host.start();
		// Each row uses a fresh pirate with xvel 10 units. Velocity changes are 8.8, so 1024 is 4
		// units and 320 is 1.25, and only 45 degrees earns BobBonus.
		int[][] bands = { // angle, BoostNum, xvel change, yvel change, BobBonus
				{ 30, 1, -213, 0, 0 }, { 38, 2, 0, -1024, 0 }, { 45, 3, 1024, -1024, 1 },
				{ 52, 2, 1024, 0, 0 }, { 70, 1, 0, 320, 0 } };
		for (int[] b : bands) {
			TestNTT2 pirate = new TestNTT2();
			pirate.xvel = Init(10);
			GameState.BobBonus = 0;
			GameState.angle_chosen = Init(b[0]);
			pirate.SetFly();
			assertEquals(b[1], GameState.BoostNum);
			assertEquals(Init(10) + b[2], pirate.xvel);
			assertEquals(Init(-8) + b[3], pirate.yvel);
			assertEquals(b[4], GameState.BobBonus);
		}
		TestNTT2 pirate = new TestNTT2();
		// A climb of 20 units a frame is expected to start the screen shake.
		pirate.yvel = Init(-20);
		pirate.UpdateFlying(1);
		assertEquals(1, GameState.ShakeActive);
	}

	/** Flies, without boosts, into the sea. */
	static void splashdown() {
		Host.launch(60, 60, 300);
		Host.until(3, 51);
		assertEquals(1, Host.count(9));
		assertEquals(200, shadowOf(Host.app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
		Host.until(3, 52);
	}

	@Test
	public void aNewRecordIsKeptAndATouchEndsTheFlight() {
		Host.title();
		splashdown();
		assertEquals(1, Host.played(R.raw.yaahooo));
		assertEquals(GameState.Distance, GameState.DistanceRecord);
		assertTrue(GameState.Distance > 0);
		boolean blinkOff = false;
		for (int i = 0; i < 110; i++)
			blinkOff |= !Host.draw().contains("drawable/dig");
		assertTrue(blinkOff);
		assertTrue(Host.draw().contains("drawable/touch_try_again"));
		Host.tap(10, 10);
		assertTrue(GameState.fly_complete);
	}

	@Test
	public void noRecordSaysTryAgain() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UitaFullPrefs", Context.MODE_PRIVATE)
				.edit().putInt("Highscore", 99999999).commit();
		Host.title();
		splashdown();
		assertEquals(1, Host.played(R.raw.tryagain));
		assertEquals(99999999, GameState.DistanceRecord);
	}

	@Test
	public void theDistanceGoesToTheScoreBoardThenTheNextRunStarts() {
		Host.title();
		splashdown();
		Host.frames(110);
		Host.tap(10, 10);
		Host.until(0, 61);
		// Running the main looper's queued work lets the stub adapter log the score, and the loop
		// keeps the last message.
		shadowOf(Looper.getMainLooper()).idle();
		String logged = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScoreNinja"))
			logged = item.msg;
		assertEquals("score " + GameState.Distance, logged);
		Host.until(0, 11);
		Host.frames(1);
		assertEquals(2, Host.task(3).state);
		assertEquals(2, Host.task(7).state);
	}

	@Test
	public void backReturnsToTheTitleRestartsAFlightAndQuitsFromTheTitle() {
		Host.title();
		UitaView view = (UitaView) Host.app.findViewById(R.id.zenbevia);
		Host.tap(10, 10);
		Host.until(7, 2);
		// Back while aiming returns to the title and drops the pirate. Mid-flight it restarts the
		// aim within four frames, and at the title it finishes the activity a frame later.
		view.onBackPressed();
		Host.until(0, 2);
		assertEquals(0, Host.count(3));

		Host.launch(60, 60, 300);
		Host.until(3, 32);
		view.onBackPressed();
		Host.frames(4);
		assertEquals(2, Host.task(3).state);
		assertEquals(11, Host.task(0).state);

		view.onBackPressed();
		Host.until(0, 2);
		assertFalse(Host.app.isFinishing());
		view.onBackPressed();
		Host.frame(null);
		assertTrue(Host.app.isFinishing());
	}

	@Test
	public void tasksRunControlFirstThenAddedThenAddedAtTheEnd() {
		Host.start();
		// Trace: [0]; AddEnd 11 gives [0,11]; Add 12 goes before 11; AddEnd 6 appends; Add 9 lands
		// at index 2. Removing 9 moves the end block's start back to 2, so 14 takes its place.
		TaskManager.Init(0);
		TaskManager.AddEnd(11);
		TaskManager.Add(12);
		TaskManager.AddEnd(6);
		TaskManager.Add(9);
		assertEquals(Arrays.asList(0, 12, 9, 11, 6), TaskManager.types);
		TaskManager.RemoveByType(9);
		TaskManager.Add(14);
		assertEquals(Arrays.asList(0, 12, 14, 11, 6), TaskManager.types);
	}

	@Test
	public void tasksAddedWhileRunningRunInTheSameFrameAndRemovedOnesDoNot() {
		Host.title();
		// With the pointer off no task 14 is made. The single frame after state 10 must both clear
		// the title clouds and run the newly added pirate, cutlass and HUD to state 2.
		GameState.ShowPointer = false;
		Host.tap(10, 10);
		Host.until(0, 10);
		Host.frame(null);
		assertEquals(0, Host.count(12));
		assertEquals(6, GameState.tc_index);
		assertEquals(2, Host.task(3).state);
		assertEquals(2, Host.task(7).state);
		assertEquals(2, Host.task(11).state);
		assertEquals(0, Host.count(14));
	}
}
