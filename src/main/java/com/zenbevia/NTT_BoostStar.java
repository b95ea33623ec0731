/*
 * Spins one sprite at the screen centre, turning it by 16 and shrinking it from scale 512 each
 * frame. The task removes itself once the scale reaches zero or below.
 */
package com.zenbevia;

public class NTT_BoostStar extends NTT_Base
{
	NTT_BoostStar()
	{
		state = 1;
	}	
	
	public void Run(int taskID)
	{
		switch (state)
		{
			case 1:
				fr = Init(44);
				xpos = Init(240);
				ypos = Init(160);
				scale = 512;
				rot = 0;
				state = 2;
				break;
			case 2:				
				if ( Update() == 1)
					TaskManager.Remove(this);
				else	
					Display();
				break;
				
		}
	}
	
	private void Display()
	{
		Sprite.Draw( fr, xpos, ypos, rot, scale);
	}
	
	private int Update()
	{
		int rv = 0;
		rot += 16;
		scale -= Inter(32);
		
		if (scale <= 0)
			rv++;
		
		return rv;		
	}
}
