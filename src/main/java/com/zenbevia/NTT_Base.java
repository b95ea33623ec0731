package com.zenbevia;

/**
 * Base of every task that TaskManager runs once a frame. Positions, velocities, rotation and
 * scale are 8.8 fixed point.
 */
public abstract class NTT_Base {

	public int state;
	public int fr;
	public int xpos, ypos;
	public int xvel, yvel;
	public int rot, rotvel;
	public int scale;
	public int fr_spd, fr_spd_ct, fr_index, fr_base;

	public abstract void Run(int param);

	/** A whole unit in 8.8 fixed point. */
	public static int Init(int n) {
		return n << 8;
	}

	/** Scales a per-frame amount by the time that passed (Sprite.interUpdate, 256 = one frame). */
	public static int Inter(int v) {
		return (int) (((long) v * Sprite.interUpdate) >> 8);
	}
}
