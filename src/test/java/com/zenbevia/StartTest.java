/*
 * Checks start-up through the ident to the title, the title's own animation, and the options and
 * best distance kept in the UitaFullPrefs preferences. It also covers the activity and surface
 * lifecycle with its music player and loop thread. Tests write preferences before Host.start or
 * Host.title, so the new activity reads them.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start, the title, saved options and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static ShadowMediaPlayer music() {
		return shadowOf(Host.music());
	}

	@Test
	public void identScalesInThenTitleWithLoopingMusic() {
		Host.start();
		Host.frames(2);
		// Two frames in, the ident is drawn at a sixteenth of full size.
		assertTrue(Host.draw().contains("drawable/ident at (120,80) scaled by (0.0625,0.0625)"));
		Host.until(0, 1003);
		Host.until(0, 2);
		assertTrue(Host.draw().contains("drawable/title_banner2"));
		assertTrue(Host.music().isLooping());
		assertTrue(Host.music().isPlaying());
		assertEquals(0.15f, music().getLeftVolume(), 0.001f);
	}

	@Test
	public void musicOffStartsSilent() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UitaFullPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("Music", false).commit();
		Host.start();
		// With music off, the player still runs, at zero volume.
		assertTrue(Host.music().isPlaying());
		assertEquals(0f, music().getLeftVolume(), 0f);
	}

	@Test
	public void titleScalesInSaysAhoyOnceAndDriftsSixClouds() {
		Host.title();
		// The first title frame draws the banner at scale 1/256 (0.0039). Twenty frames later its
		// description has no scale part.
		assertTrue(Host.draw().contains("drawable/title_banner2 at (60,70) scaled by (0.0039"));
		Host.frames(20);
		String d = Host.draw();
		assertTrue(d.contains("drawable/title_banner2 at (60,70)\n"));
		assertTrue(d.contains("drawable/title_flag at (190,32)\n"));
		assertEquals(6, Host.count(12));
		NTT_Base cloud = Host.task(12);
		int x = cloud.xpos;
		Host.frames(1);
		// Clouds drift left one unit a frame, and when xpos jumps back it lands on 520 units.
		assertEquals(x - 256, cloud.xpos);
		while (cloud.xpos < x)
			Host.frame(null);
		assertEquals(NTT_Base.Init(520), cloud.xpos);
		assertEquals(1, Host.played(R.raw.ahoy));

		boolean prompt = false, best = false;
		for (int i = 0; i < 64; i++) {
			d = Host.draw();
			prompt |= d.contains("drawable/touch_start");
			best |= d.contains("drawable/best");
		}
		assertTrue(prompt && best);
	}

	@Test
	public void optionsAndBestDistancePersistAcrossANewStart() {
		Host.title();
		Host.tap(130, 190);
		Host.tap(240, 190);
		GameState.DistanceRecord = 4321;
		ShadowMediaPlayer old = music();
		// Destroying the activity ends its player. The statics are then reset, so the second start
		// must reload the saved choices and record.
		Host.controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, old.getState());
		GameState.DistanceRecord = 0;
		GameState.MusicOn = true;

		Host.title();
		assertFalse(GameState.MusicOn);
		assertFalse(GameState.SFXOn);
		assertTrue(GameState.HapticOn);
		assertEquals(0f, music().getLeftVolume(), 0f);
		// Each draw() steps one frame, so this loops until the best score is drawn.
		while (!Host.draw().contains("drawable/best"))
			;
		assertEquals(4321, GameState.DistanceRecord);
	}

	@Test
	public void pauseSavesStopEndsTheLoopAndANewSurfaceStartsANewOne() throws Exception {
		Host.title();
		UitaView view = (UitaView) Host.app.findViewById(R.id.zenbevia);
		SurfaceHolder holder = view.getHolder();
		// Creating the surface starts UitaThread. Stop ends that thread and the music, restart
		// plays the music again, and a new surface gets a new thread that surfaceDestroyed stops.
		view.surfaceCreated(holder);
		UitaView.UitaThread loop = view.getThread();
		assertTrue(loop.isAlive());

		GameState.DistanceRecord = 77;
		Host.controller.pause();
		assertEquals(77, Host.app.getSharedPreferences("UitaFullPrefs", Context.MODE_PRIVATE)
				.getInt("Highscore", 0));
		Host.controller.stop();
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertFalse(Host.music().isPlaying());

		Host.controller.restart();
		assertTrue(Host.music().isPlaying());
		view.surfaceCreated(holder);
		assertNotSame(loop, view.getThread());
		assertTrue(view.getThread().isAlive());
		view.surfaceDestroyed(holder);
		assertFalse(view.getThread().isAlive());
	}
}
