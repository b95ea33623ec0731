/*
 * Shows a bonus sprite chosen by rotvel: it blinks in place while d_ct counts down from Init(112),
 * then shrinks and sinks until it removes itself.
 */
package com.zenbevia;

public class NTT_HighFlyerBonus extends NTT_Base { 

	public int d_ct;
	public int hfb_index;
	
	NTT_HighFlyerBonus() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch(state) {
		
		case 1:
			xpos = Init(240);
			ypos = Init(190);
			hfb_index = rotvel;
			// rotvel is read as the bonus index, so it must be set before the first Run.
			fr = Init(hfb_index+52);
			rot = 0;
			scale=384;
			d_ct = Init(112);
			state = 2;
			// Only index 3 plays the high-score sound.
			if (hfb_index == 3)
				Audio.playSound(Audio.SFX_HighScore);
			else
				Audio.playSound(Audio.SFX_BobBonus);
			break;
			
		case 2:
			d_ct -= Inter(Init(1));
			if (d_ct<= 0) {
				state = 3;
			}
			
			int gv = d_ct>>8;
			// gv cycles through 0 to 31, and drawing only above 6 hides the sprite for 7 of every
			// 32 units, which gives the blink.
			gv = gv&0x1f;

			
			if (gv > 6) Display();
			break;
			
		case 3:
			if (Update()==1) TaskManager.Remove(this);
			else Display();
			break;
			
		}
	}
	
	
	private void Display() {
		Sprite.Draw(fr, xpos, ypos, rot, scale);
	}
	
	private int Update() {
		int rv = 0;
		
		// From 384 the scale drops 8 per call, so removal comes on the 45th call, when it reaches
		// 24.
		scale -= 8;
		ypos+=Inter(Init(3));
		if (scale < 32) rv = 1;
		return rv;
	}
}
