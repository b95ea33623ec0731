/*
 * Moves left at a speed equal to its scale, so larger ones drift faster, and wraps from below
 * Init(-64) to Init(520); instead of drawing, it passes position and scale to GameState.AddTC.
 */
package com.zenbevia;

public class NTT_TitleCloud extends NTT_Base { 

	
	NTT_TitleCloud() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		
		case 1:
			fr = Init(24);
			// scale must already be set when the first Run happens, since it fixes the speed.
			xvel = -scale;
			state = 2;
			break;
			
		case 2:
			Update();
			Display();
			break;
		}
	}
	
	private void Display() {
		GameState.AddTC(xpos,ypos,scale);
	}
	
	private int Update() {
		int rv = 0;
		
		xpos+=Inter(xvel);
		if (xpos < Init(-64)) xpos=Init(520);
		
		
		return rv;
	}

}
