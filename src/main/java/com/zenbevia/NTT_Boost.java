/*
 * Runs the on-screen boost button as a per-frame state machine. It grows the button in, waits for
 * a touch, then spends one of GameState.BoostNum boosts and starts over. Once no boosts are left
 * it parks in state 21 until a collected extra adds one. The remaining boosts are drawn as a row
 * of icons offset 64 vertically from the button.
 */
package com.zenbevia;

public class NTT_Boost extends NTT_Base 
{
	private int animct=0;
	private int be_ct = 0;
	
    private int scale_spd;
    
    
	NTT_Boost()
	{
		state = 1;
	}	
	
	public void Run(int taskID)
	{
		switch (state)
		{
			case 1:
				// No break: state 1 falls through into state 2 to set up the button in the same
				// frame.
				state = 2;
				GameState.BoostExtra = 0;
				be_ct = 0;
				
			case 2:
				GameState.Log("Starting boost");
				scale = 32;
				xpos = Init(410);
				ypos = Init(270);
				fr = Init(34);
				scale_spd = 8;
				state = 10;
				Display();
				break;
			case 10:
				
				Display();
				int gv = Update();
				if (gv == 1)
				{
					GameState.BoostPressed = 1;
					state = 20;
				}					
				break;	
			case 20:
				GameState.BoostNum--;
				if (GameState.BoostNum == 0)
				{
					GameState.Log("remove boost");
					state = 21;
				}
				else
				{
					Display();
					state = 2;
				}
				break;				
				
			case 21:
				if (GameState.BoostExtra == 1)
				{
					Audio.playSound(Audio.SFX_Yahoo);
					GameState.BoostExtra = 0;
					
					if (GameState.BoostNum < 3)
					{
						GameState.BoostNum++;
						be_ct = 96;
					}
				}
				if (GameState.BoostNum > 0)
					state = 2;
				break;				
		}
	}
	
	private void Display()
	{
		Sprite.Draw( fr, xpos, ypos, 0, scale);
		
		for (int i=0; i<GameState.BoostNum; i++)
		{
			int dx = xpos - Init(24);
			dx += Init(24)*i;
			int dy = ypos - Init(64);
			Sprite.Draw( Init(7) | Sprite.NO_TOUCH, dx, dy);
		}
		
		if (be_ct > 0)
		{
	        int tsc; 
	        // be_ct starts at 96 and drops by 4 each frame, so the badge shrinks from scale 576 to
	        // 256 at be_ct 16, then stays at 256 until be_ct reaches 0.
	        if (be_ct < 16) 
	    	   tsc = 256; 
	        else 
	    	   tsc = 256+((be_ct-16)*4);
			
			Sprite.Draw(Init(45) | Sprite.NO_TOUCH, Init(410), Init(240), 0, tsc );  	        
		}			
	}	
	
	private int Update()
	{
		int rv = 0;
		
		scale += scale_spd;
		if (scale > 256)
			scale = 256;
		
		animct += 32;
		// gv counts frames, so bit 8 switches between the two button frames every eight frames.
		int gv = animct >> 5;
		if ((gv & 8) == 8)
			fr = Init(34);
		else
			fr = Init(33);
		
		if (ZenbeVia.GetPressedDebounce() == 1)
		{
			// only accept a press once the button has fully grown in
			if (scale == 256)
			{	
				if (Sprite.CheckTouchCollision() == true)
				{
					ZenbeVia.vibrate();
					GameState.boostct = 0;
					rv = 1;
				}
			}
		}
		
		if (GameState.BoostExtra == 1)
		{
			GameState.BoostExtra = 0;
			if (GameState.BoostNum < 3)
			{
				GameState.BoostNum++;
				be_ct = 96;
			}
		}
		
		if (be_ct > 0)
			be_ct-=4;
		
		return rv;	
	}		
}
