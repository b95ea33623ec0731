/*
 * Sets its position on the first call, then stays in state 2 doing nothing; Display and Update are
 * empty and never called.
 */
package com.zenbevia;

public class NTT_TitleBanner extends NTT_Base { 
	
	NTT_TitleBanner() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		
		
		case 1:
			fr = 35;
			xpos = Init(240);
			ypos = Init(-32);			
			state = 2;
			break;
		
		case 2:
			break;
		}

	}
	
	private void Display() {}
	
	private int Update() {
		return 0;
	}
}
