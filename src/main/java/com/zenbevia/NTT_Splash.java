/*
 * Starts at GameState.SplashX and SplashY, then on each call sinks by Inter(yvel) and shrinks by
 * Inter(32) in scale; once scale falls below 128 it removes itself without a final draw.
 */
package com.zenbevia;

public class NTT_Splash extends NTT_Base { 

	NTT_Splash() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		
		switch (state) { 
		
		case 1:
			fr = Init(25);
			xpos = GameState.SplashX;
			ypos = GameState.SplashY;
			yvel = Init(3);
			scale = Init(3);
			state = 2;
			break;
		
		case 2:
			if (Update()==1) TaskManager.Remove(this);
			else Display();
			
			break;
		}
		
	}
	
	private void Display() {
		Sprite.Draw(fr, xpos, ypos, 0, scale);
	}
	
	private int Update() {
		int rv = 0;
		
		scale -= Inter(32);
		if (scale < 128) rv++;
		
		ypos+=Inter(yvel);
		return rv;
		
	}

}
