package com.zenbevia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Draws frames, centred, in 8.8 fixed point on the 480x320 screen (scaled by GFX on others), and
 * keeps the last touchable sprite drawn for CheckTouchCollision.
 */
public class Sprite {

	/** Time since the last frame, 8.8 (256 = one 30 ms frame). */
	public static int interUpdate = 256;

	/** Frame flag: turns about the left end of the image, upward with the angle. */
	public static final int SPECIAL_CASE_ROTATE = 0x40000000;
	/** Frame flag: drawn, but not the sprite that CheckTouchCollision tests. */
	public static final int NO_TOUCH = 0x80000000;

	/** Where TaskManager.Update draws this frame; null draws nothing. */
	public static Canvas canvas;

	/** The drawable of each frame number (0 where no frame uses one). */
	private static final int[] frame_ids = {
		R.drawable.pirate_walk1, R.drawable.pirate_walk2, R.drawable.pirate_walk3,
		R.drawable.pirate_flying, R.drawable.pirate_falling, R.drawable.sea1, R.drawable.railing1,
		R.drawable.boost, R.drawable.cutlass, R.drawable.angle_bg, R.drawable.angle_arrow, 0,
		R.drawable.skybg1, R.drawable.shipbg1,
		R.drawable.dig0, R.drawable.dig1, R.drawable.dig2, R.drawable.dig3, R.drawable.dig4,
		R.drawable.dig5, R.drawable.dig6, R.drawable.dig7, R.drawable.dig8, R.drawable.dig9,
		R.drawable.cloud2, R.drawable.splash, R.drawable.best, R.drawable.you,
		R.drawable.touch_try_again, R.drawable.cutlassb, R.drawable.touch_start, 0,
		R.drawable.great_jump, R.drawable.arrow, R.drawable.arrow_red, R.drawable.title_banner2,
		R.drawable.title_flag, R.drawable.title_music_on, R.drawable.title_music_off,
		R.drawable.title_haptic_on, R.drawable.title_haptic_off, R.drawable.title_sfx_on,
		R.drawable.title_sfx_off, R.drawable.cloud_cutlass, R.drawable.boost_star,
		R.drawable.extra_boost, R.drawable.pointer, R.drawable.boost_and_star, R.drawable.cloudbb,
		R.drawable.height_bar, R.drawable.height_face, R.drawable.height_best,
		R.drawable.highflyer1, R.drawable.highflyer2, R.drawable.highflyer3,
		R.drawable.spacepirate, R.drawable.pirateplunder, R.drawable.skydiver, R.drawable.ultimate,
		R.drawable.space, R.drawable.star };

	private static Bitmap[] frames = new Bitmap[frame_ids.length];
	private static Bitmap ident;

	/** The last touchable sprite drawn, in screen pixels. */
	private static float touch_left, touch_top, touch_right, touch_bottom;

	public static void Init(Context context) {
		for (int i = 0; i < frame_ids.length; i++) {
			if (frame_ids[i] != 0)
				frames[i] = Load(context, frame_ids[i]);
		}
	}

	private static Bitmap Load(Context context, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Frames keep their pixel size, which is in 480x320 screen units.
		opts.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), id, opts);
	}

	public static void LoadIdent() {
		ident = Load(UitaView.ViewContext, R.drawable.ident);
	}

	public static void DrawIdent(int scale) {
		if (canvas != null)
			canvas.drawColor(Color.BLACK);
		DrawBitmap(ident, 0, NTT_Base.Init(240), NTT_Base.Init(160), 0, scale);
	}

	public static void FreeIdent() {
		ident = null;
	}

	public static void Draw(int fr, int x, int y) {
		Draw(fr, x, y, 0, 256);
	}

	public static void Draw(int fr, int x, int y, int rot) {
		Draw(fr, x, y, rot, 256);
	}

	public static void Draw(int fr, int x, int y, int rot, int scale) {
		int n = (fr & ~(NO_TOUCH | SPECIAL_CASE_ROTATE)) >> 8;
		Bitmap b = (n >= 0 && n < frames.length) ? frames[n] : null;
		DrawBitmap(b, fr, x, y, rot, scale);
	}

	private static void DrawBitmap(Bitmap b, int fr, int x, int y, int rot, int scale) {
		float sx = GFX.AdjustMetricH(x) / 256.0f;
		float sy = GFX.AdjustMetricV(y) / 256.0f;
		float zx = GFX.AdjustMetricH(scale) / 256.0f;
		float zy = GFX.AdjustMetricV(scale) / 256.0f;
		float w = (b == null) ? 0 : b.getWidth();
		float h = (b == null) ? 0 : b.getHeight();
		boolean pivot = (fr & SPECIAL_CASE_ROTATE) != 0;
		if ((fr & NO_TOUCH) == 0) {
			touch_left = pivot ? sx : sx - w * zx / 2;
			touch_right = touch_left + w * zx;
			touch_top = sy - h * zy / 2;
			touch_bottom = touch_top + h * zy;
		}
		if (canvas == null || b == null)
			return;
		canvas.save();
		canvas.translate(sx, sy);
		// Degrees clockwise; the rotating special case turns counter-clockwise, upward.
		canvas.rotate((pivot ? -rot : rot) / 256.0f);
		canvas.scale(zx, zy);
		canvas.drawBitmap(b, pivot ? 0 : -w / 2, -h / 2, null);
		canvas.restore();
	}

	/** Whether the touch lies on the last touchable sprite drawn. */
	public static boolean CheckTouchCollision() {
		int x = ZenbeVia.GetX();
		int y = ZenbeVia.GetY();
		return x >= touch_left && x < touch_right && y >= touch_top && y < touch_bottom;
	}
}
