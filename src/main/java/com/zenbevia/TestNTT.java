/*
 * Moves one unit right and two down on every Run call, ignoring state and param.
 */
package com.zenbevia;

public class TestNTT extends NTT_Base {
	
	TestNTT() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		xpos++;
		ypos+=2;
		
	}

}
