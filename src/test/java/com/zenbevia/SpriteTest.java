/*
 * Checks the title's option buttons, in-flight boosts and pickups, height badges and the space
 * scene, scaling on a larger screen, and Sprite's touch box and pivoted rotation. fly() launches
 * at 41 degrees and waits for the pirate's state 32. That gives a flight that later tests edit
 * directly, setting pirate position, velocity or GameState counters before stepping frames.
 * pickup() plants an NTT_Cloud task with a chosen state, frame and screen position for a tap to
 * hit.
 */
package com.zenbevia;

import static com.zenbevia.NTT_Base.Init;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The title's buttons, boosts, pickups, badges, other screens, and the touch target's rules. */
@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

	@Test
	public void theMusicButtonTogglesMusicAndItsVolume() {
		Host.title();
		// (130,190), (240,190) and (350,190) are the music, SFX and haptic buttons in 480x320
		// units. Each tap presses for one frame and releases for the next.
		Host.tap(130, 190);
		assertFalse(GameState.MusicOn);
		assertEquals(0f, shadowOf(Host.music()).getLeftVolume(), 0f);
		assertTrue(Host.draw().contains("drawable/title_music_off"));
		Host.tap(130, 190);
		assertTrue(GameState.MusicOn);
		assertEquals(0.25f, shadowOf(Host.music()).getLeftVolume(), 0f);
		assertEquals(2, Host.task(0).state);
	}

	@Test
	public void theHapticButtonTogglesHapticsAndBuzzesWhenOn() {
		Host.title();
		Host.tap(350, 190);
		assertFalse(GameState.HapticOn);
		Host.tap(350, 190);
		assertTrue(GameState.HapticOn);
		assertEquals(100, shadowOf(Host.app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void theSfxButtonTogglesSoundsAndSaysYeahWhenOn() {
		Host.title();
		Host.tap(240, 190);
		assertFalse(GameState.SFXOn);
		Host.tap(240, 190);
		assertTrue(GameState.SFXOn);
		assertEquals(1, Host.played(R.raw.yeah));
		// With SFX off, the start tap plays no letsgo sound.
		Host.tap(240, 190);
		Host.tap(10, 10);
		assertEquals(3, Host.task(0).state);
		assertEquals(0, Host.played(R.raw.letsgo));
	}

	/** Launches at 41 degrees (three boosts) and flies on until the climb slows. */
	static TestNTT2 fly() {
		Host.title();
		Host.launch(100, 41, 300);
		Host.until(3, 32);
		return (TestNTT2) Host.task(3);
	}

	static int boostIcons() {
		// Only exact "drawable/boost at" entries are counted, so boost_star and boost_and_star are
		// left out.
		return Host.draw().split("drawable/boost at").length - 1;
	}

	@Test
	public void theBoostButtonGrowsInAndAPressRestoresTheClimb() {
		TestNTT2 pirate = fly();
		NTT_Base boost = Host.task(10);
		// A scale below 256 means the button has not reached full size yet.
		assertTrue(boost.scale < 256);
		Host.tap(410, 270);
		assertEquals(3, GameState.BoostNum);
		Host.frames(30);
		assertEquals(3, boostIcons());
		assertTrue(pirate.yvel > Init(-12));
		Host.tap(410, 270);
		assertEquals(2, GameState.BoostNum);
		// A press resets the climb to 12 units a frame upward, uses one boost and spawns one boost
		// star (13).
		assertEquals(Init(-12), pirate.yvel);
		assertEquals(1, Host.played(R.raw.yeah));
		assertEquals(1, Host.count(13));
		assertEquals(2, boostIcons());
	}

	/** A pickup as NTT_Cloud places it, on the screen at (x, y). */
	static void pickup(int state, int frame, int x, int y) {
		TaskManager.Add(8);
		// Insert leaves the new task in GameState.TaskGen, so its fields are overwritten after
		// creation. Frames 43 and 48 are cloud_cutlass and cloudbb.
		NTT_Base p = GameState.TaskGen;
		p.state = state;
		p.fr = Init(frame);
		p.xpos = Init(x);
		p.ypos = Init(y);
	}

	@Test
	public void tappedPickupsAddBoostsAndThreeInARowEarnABadge() {
		fly();
		GameState.BoostNum = 1;
		for (int i = 0; i < 3; i++) {
			pickup(10, 43, 100, 100);
			Host.tap(100, 100);
			assertEquals(i + 1, GameState.BoostExtraNum);
		}
		assertEquals(3, GameState.BoostNum);
		assertEquals(1, GameState.HFB5);
		assertEquals(4, Host.task(15).rotvel);
		assertEquals(3, Host.played(R.raw.cork_pop));

		int distance = GameState.Distance;
		pickup(20, 48, 100, 100);
		Host.tap(100, 100);
		assertEquals(3, GameState.BobBonus);
		Host.frame(null);
		// One frame after the cloudbb pickup, Distance must have grown by over 3000000.
		assertTrue(GameState.Distance > distance + 3000000);
		assertEquals(2, Host.played(R.raw.bobbonus));
	}

	@Test
	public void heightsEarnBadgesAndSpaceAbove22000() {
		TestNTT2 pirate = fly();
		int[] heights = { 10600, 15600, 20600, 22100 };
		String[] badges = { "highflyer1", "highflyer2", "highflyer3", "spacepirate" };
		for (int i = 0; i < 4; i++) {
			// Height is negative ypos, and a small upward yvel keeps the climb going over the two
			// frames. Each badge task is removed before the next height is tried.
			pirate.ypos = -Init(heights[i]);
			pirate.yvel = -Init(1);
			Host.frames(2);
			assertTrue(badges[i], Host.draw().contains("drawable/" + badges[i]));
			TaskManager.RemoveByType(15);
		}
		assertEquals(1, GameState.ShowSpace);
		Host.frames(3);
		String d = Host.draw();
		assertTrue(d.contains("drawable/space") && d.contains("drawable/star"));

		// With the other badges already earned, dropping to 12000 hides space and shows the
		// ultimate badge.
		GameState.HFB5 = 1;
		GameState.HFB6 = 1;
		pirate.ypos = -Init(12000);
		Host.frames(2);
		assertEquals(0, GameState.ShowSpace);
		assertTrue(Host.draw().contains("drawable/ultimate"));
		assertEquals(1, GameState.HFB7);
	}

	@Test
	public void tappingThePirateFallingFastIsTheSkydiverTrick() {
		TestNTT2 pirate = fly();
		pirate.ypos = -Init(5000);
		// Falling at 46 units a frame, a tap at the screen centre earns the skydiver badge. Once
		// the pirate is back in state 32, skydiver_flg is clear.
		pirate.yvel = Init(46);
		Host.tap(240, 160);
		assertEquals(1, GameState.HFB6);
		assertEquals(5, Host.task(15).rotvel);
		Host.until(3, 32);
		assertEquals(0, GameState.skydiver_flg);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void otherScreensScalePositionsSizesAndTouchTargets() {
		Host.title();
		// On 800x480 mdpi, the button at (130,190) in game units is tapped at (216,285), which is
		// 130*426/256 and 190*384/256. The unscaled point misses.
		assertEquals(426, GFX.x_adjust);
		assertEquals(384, GFX.y_adjust);
		Host.frames(20);
		String d = Host.draw();
		assertTrue(d.contains("drawable/title_music_on at (168,261) scaled by (1.66"));
		assertTrue(d.contains("drawable/boost_and_star"));
		Host.tap(216, 285);
		assertFalse(GameState.MusicOn);
		Host.tap(130, 190);
		assertFalse(GameState.MusicOn);
	}

	@Test
	public void onlySpritesWithoutTheFlagBecomeTheTouchTarget() {
		Host.title();
		Host.touch(MotionEvent.ACTION_DOWN, 100, 200);
		// Frame 37 is title_music_on. The canvas is null after title(), yet Draw still sets the
		// touch box, and a NO_TOUCH draw leaves it unchanged. Half scale shrinks the box away from
		// x = 100, and double scale at x = 150 reaches it again.
		Sprite.Draw(Init(37), Init(130), Init(190));
		assertTrue(Sprite.CheckTouchCollision());
		Sprite.Draw(Init(7) | Sprite.NO_TOUCH, Init(400), Init(40));
		assertTrue(Sprite.CheckTouchCollision());
		Sprite.Draw(Init(7), Init(400), Init(40));
		assertFalse(Sprite.CheckTouchCollision());
		Sprite.Draw(Init(37), Init(130), Init(190), 0, 128);
		assertFalse(Sprite.CheckTouchCollision());
		Sprite.Draw(Init(37), Init(150), Init(190), 0, 512);
		assertTrue(Sprite.CheckTouchCollision());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theAngleArrowTurnsUpAboutItsBase() {
		Host.title();
		Bitmap b = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Sprite.canvas = new Canvas(b);
		// Frame 10 is angle_arrow. With the pivot flag the image starts at (100,100) and turns -90
		// degrees, so it reaches up toward y = 80 and leaves left, right and below empty. Native
		// graphics mode gives real pixels.
		Sprite.Draw(Init(10) | Sprite.SPECIAL_CASE_ROTATE, Init(100), Init(100), Init(90));
		assertEquals(Color.TRANSPARENT, b.getPixel(80, 100));
		assertEquals(Color.TRANSPARENT, b.getPixel(120, 100));
		assertEquals(Color.TRANSPARENT, b.getPixel(100, 120));
		assertTrue(b.getPixel(100, 80) != Color.TRANSPARENT);
	}
}
