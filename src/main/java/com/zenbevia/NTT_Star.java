/*
 * Appears at a random point within 480 by 240 integer units at scale 512 and shrinks by Inter(16)
 * per call; it draws before updating and removes itself once scale reaches zero or less.
 */
package com.zenbevia;

public class NTT_Star extends NTT_Base { 

	NTT_Star() {
		state=1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
			
		case 1:
			fr = Init(60);
			xpos=((int)(Math.random()*480))<<8;
			ypos=((int)(Math.random()*240))<<8;
			scale=512;
			state=2;
			break;
			
		case 2:
			Display();
			if (Update()==1) TaskManager.Remove(this);
			break;
			
		}
	}
	
	private void Display() {
		Sprite.Draw(fr, xpos, ypos,0, scale);
		
	}
	
	private int Update() {
		int rv=0;
		
		scale-=Inter(16);
		if (scale<=0) rv = 1;
		
		return rv;
	}
}
