/*
 * Scrolls two copies of one sprite leftward, the second at twice the speed and 0x800 lower, with
 * an extra Distance-based shift when sea_mode is 1. Each copy is wrapped to stay on screen. It
 * also draws Init(6) when ShowShipBG is 1.
 */
package com.zenbevia;

public class NTT_Sea extends NTT_Base {
	
	private int alt_xpos;
	
	NTT_Sea() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		
		case 1: 
			state = 2;
			xpos = Init(264);
			alt_xpos = Init(264);
			ypos = Init(304);
			fr = Init(5);
			xvel = Init(1);
			break;
			
		case 2:
			Update();
			Display();

			break;
		}
	}
	

	private void Display() {
		Sprite.Draw(fr, xpos, ypos);
		Sprite.Draw(fr, alt_xpos, ypos+0x800);
		
		if (GameState.ShowShipBG == 1) Sprite.Draw(Init(6), Init(42), Init(228-ZenbeVia.GetBG_YOffset()));
		
	}
	
	private int Update() {
		int rv = 0;
		
		xpos-=Inter(xvel);
		alt_xpos-=Inter(xvel*2);
		
		/** Move by back ground if we're in free running mode */
		if (GameState.sea_mode == 1) {
			
			int tv = GameState.Distance;
			// The extra shift is the integer part of Distance mod 48, passed through Init; for
			// example 100 gives Init(4), and alt_xpos moves twice that.
			tv = (tv>>8) % 48;
			
			tv = Init(tv);
			xpos-=tv;
			alt_xpos-=2*tv;
		}
		
		if (xpos < 0xd800) xpos+=0x3000;
		// alt_xpos moves twice as far, so a loop adds 0x3000 until it is back at or above 0xd800,
		// while xpos gets a single add.
		if (alt_xpos < 0xd800)
		{
			do {
				alt_xpos+=0x3000;
			} while (alt_xpos < 0xd800);
		}
				
		
		return rv;
	}
}
