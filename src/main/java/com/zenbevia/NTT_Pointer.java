/*
 * Removes itself at once unless GameState.ShowPointer is set; otherwise it draws at its position
 * and blinks using the dis_ct counter.
 */
package com.zenbevia;

public class NTT_Pointer extends NTT_Base { 

	private int dis_ct = 0;
	
	NTT_Pointer() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		case 1:
			if (GameState.ShowPointer == false) {
				TaskManager.Remove(this);
				break;
			}
			
			fr = Init(46);
			state=2;
			break;
			
		case 2:
			
			Update();
			Display();
			break;
			
			
			
		}
	}
	
	private void Display() {
		
		// Draws while the integer part of dis_ct mod 16 is below 10, so it is visible for 10 of
		// every 16 units.
		if ((dis_ct>>8&0xf)<10)
			Sprite.Draw(fr, xpos, ypos);
		
	}
	
	private int Update() {
		int rv = 0;
		
		
		dis_ct+=Inter(Init(1));
		
		return rv;
	}
}
