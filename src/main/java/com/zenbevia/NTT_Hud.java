/*
 * After an idle first call, each Run draws the distance when ShowDistance is set and, when
 * ShowHeight is set, a height value.
 */
package com.zenbevia;

public class NTT_Hud extends NTT_Base {
	
	NTT_Hud() {
		state  = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		
		case 1: 
			state = 2;
			break;
			
		case 2:
			Display();
			break;
		}
	}
	
	private void Display() {
		
		if (GameState.ShowDistance) GFX.DisplayDistance();
		if (GameState.ShowHeight) {
		
			// Height is the integer part of the negated PirateY, so a number shows only while
			// PirateY is at or below -256.
			int gv = -GameState.PirateY>>8;
			
			if (gv>0) GFX.DisplayVal(-GameState.PirateY>>8, 320,80, 0);
		}
		
		
	}
	
	private int Update() {
		int rv = 0;
		return rv;
	}
}
