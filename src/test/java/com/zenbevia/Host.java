package com.zenbevia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, as a device does it: creates the activity, delivers touches, and steps the
 * program's own frame loop (UitaThread.run's calls, one 30 ms frame each).
 */
class Host {
	static ActivityController<ZenbeVia> controller;
	static ZenbeVia app;

	static ZenbeVia start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(ZenbeVia.class).setup();
		app = controller.get();
		touch(MotionEvent.ACTION_UP, 0, 0);
		ZenbeVia.UpdateInput();
		return app;
	}

	/** Starts and steps to the title screen. */
	static ZenbeVia title() {
		start();
		until(0, 2);
		return app;
	}

	static void frame(Canvas canvas) {
		Sprite.interUpdate = 256;
		ZenbeVia.UpdateInput();
		TaskManager.Update(canvas);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			frame(null);
	}

	/** Runs one frame and says what it drew: "drawable/NAME at (x,y)" a line. */
	static String draw() {
		Canvas c = new Canvas();
		frame(c);
		return ((ShadowLegacyCanvas) Shadow.extract(c)).getDescription();
	}

	static NTT_Base task(int type) {
		int i = TaskManager.types.indexOf(type);
		return i < 0 ? null : TaskManager.tasks.get(i);
	}

	static int count(int type) {
		int n = 0;
		for (int t : TaskManager.types)
			if (t == type)
				n++;
		return n;
	}

	/** Steps frames until the first task of this type is in that state. */
	static void until(int type, int state) {
		for (int i = 0; i < 3000; i++) {
			NTT_Base t = task(type);
			if (t != null && t.state == state)
				return;
			frame(null);
		}
		throw new AssertionError("task " + type + " never reached state " + state);
	}

	static void touch(int action, int x, int y) {
		app.onTouch(null, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A press seen by one frame, then let go for one. */
	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame(null);
		touch(MotionEvent.ACTION_UP, x, y);
		frame(null);
	}

	/** From the title: picks the speed bar at that length, the angle in degrees, and jumps at x. */
	static void launch(int speed, int angle, int plank) {
		tap(10, 10);
		until(7, 2);
		while (task(7).xpos < NTT_Base.Init(200 + speed))
			frame(null);
		tap(10, 10);
		until(7, 11);
		while (task(7).rot < NTT_Base.Init(angle))
			frame(null);
		tap(10, 10);
		until(3, 10);
		while (task(3).state == 10 && task(3).xpos < NTT_Base.Init(plank))
			frame(null);
		tap(10, 10);
	}

	static Object field(Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static MediaPlayer music() {
		return (MediaPlayer) field(ZenbeVia.class, "mp");
	}

	/** How often the raw sound was played through Audio's SoundPool. */
	static int played(int raw) {
		return shadowOf((SoundPool) field(Audio.class, "mSoundPool")).getResourcePlaybacks(raw).size();
	}
}
