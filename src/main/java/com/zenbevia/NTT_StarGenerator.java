/*
 * After an idle first call, each Run adds a type-17 task with probability about 0.8.
 */
package com.zenbevia;

public class NTT_StarGenerator extends NTT_Base { 
	
	NTT_StarGenerator() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch (state) {
		
		case 1: state = 2; break;
		
		case 2:
			if (Math.random()>0.2) TaskManager.Add(17);
			break;
			
		}
	}
}
