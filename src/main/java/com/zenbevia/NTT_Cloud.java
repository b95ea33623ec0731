/*
 * Spawns a cloud near the pirate's world position and draws it relative to him until it leaves the
 * screen, or sometimes turns it into a touchable pickup instead. A state-10 pickup grants an extra
 * boost by setting GameState.BoostExtra, which NTT_Boost consumes. A state-20 pickup awards the
 * Bob bonus and then flashes its icon near the top of the screen. Clouds stay in world
 * coordinates, while pickups are moved into screen coordinates once and then drift against the
 * pirate's velocity.
 */
package com.zenbevia;

public class NTT_Cloud extends NTT_Base 
{
    public int type = 0;
    public int gen_ct = 0;
	
	NTT_Cloud()
	{
		state = 1;
	}	
	
	public void Run(int taskID)
	{
		switch (state)
		{
			case 1:
				fr = Init(24);
				xpos = GameState.PirateX;
				ypos = GameState.PirateY;
				
		        // Random scale from 128 up to, but not including, 256.
		        scale = (int)(Math.random()*128)+128;		        
				
				// Half of the clouds appear 280 ahead with a vertical offset between -160 and 160.
				// The rest appear 200 toward the side PirateYVel points, spread up to 240 either
				// way.
				if (Math.random() > 0.5)
				{   
					xpos += Init(280);
					float ty = (float)(Math.random()*320) - 160.0f;
					ypos += Init((int)ty);
				}
				else
				{
					if (GameState.PirateYVel < 0)					
						ypos -= Init(200);
					else
						ypos += Init(200);
					float tx = (float)(Math.random()*480) - 240.0f;
					xpos += Init((int)tx);					
				}	
				
				if (GameState.BoostExtraNum < GameState.BoostExtraNum_Max && GameState.BoostNum < 3 && Math.random() > 0.92 && GameState.PirateYVel > Init(-2))
				{
					fr = Init(43);					
					// Subtracting PirateX - 240 applies the same world-to-screen shift that
					// Display uses, so from here on the pickup sits in screen space.
					xpos -= GameState.PirateX - Init(240);
					ypos -= GameState.PirateY - Init(160);
					
					scale = 256;

					state = 10;
				}
				else if (GameState.PerfectTakeOff > 0 && GameState.BobBonus == 1 && GameState.PirateYVel > Init(-2) && Math.random() > 0.95)
				{
					fr = Init(48);					
					xpos -= GameState.PirateX - Init(240);
					ypos -= GameState.PirateY - Init(160);
					
					scale = 256;

					state = 20;					
				}
				else
					state = 2;
				break;
				
			case 2:				
				if ( Update() == 1)
					TaskManager.Remove(this);
				else	
					Display();
				break;
					
			case 10:
				DisplayExtra();
				int gv = UpdateExtra();
				if (gv != 0)
				{  
					if (gv == 2)
					{
						GameState.BoostExtra = 1;
						Audio.playSound(Audio.SFX_Cork);
						GameState.BoostExtraNum++;
					}
					
					state = 11;
				}
				break;
			
			case 11:
				scale -= Inter(32);
				if (scale <= 32)
					TaskManager.Remove(this);
				else
				{	
			    	Sprite.Draw(fr, xpos, ypos, 0, scale);
				}
				break;
				
			case 20:
				DisplayExtra();
				gv = UpdateExtra();
				if (gv != 0)
				{  
					if (gv == 2)
					{
						GameState.BobBonus = 3;
						Audio.playSound(Audio.SFX_Cork);
						Audio.playSound(Audio.SFX_Yahoo);
						Audio.playSound(Audio.SFX_BobBonus);
						
						state = 21;
					}
					else
					{
						TaskManager.Remove(this);
					}
				}
				break;
				
			case 21:
				xpos = Init(240);
				ypos = Init(32);
				gen_ct = -1;						
				
				state = 22;
				break;
				
			case 22:							
				gen_ct--;				
				
				if (gen_ct == 0)
					TaskManager.Remove(this);
				else
				{
					// flash the bonus icon at 240 * 256, 52 * 256
					if ((gen_ct & 8) == 8)
						Sprite.Draw(fr, 61440, 13312, 0, scale);
				}					
				break;				
		}
	}

	private void Display()
	{
		int dx = xpos - GameState.PirateX;
		dx += Init(240);
		int dy = ypos - GameState.PirateY;
		dy += Init(160);
		
		Sprite.Draw( fr, dx, dy, 0, scale);
	}	
	
	private int Update()
	{
		int rv = 0;
		
		int dx = xpos -  GameState.PirateX;
		dx += Init(240);
		int dy = ypos -  GameState.PirateY;
		dy += Init(160);
		
		// Only the left, top and bottom edges remove a cloud.
		if (dx < Init(-32) || dy < Init(-32) || dy > Init(400))
			rv++;		
		
		return rv;		
	}
	
	private void DisplayExtra()
	{
		Sprite.Draw( fr, xpos, ypos ); 
	}		
	
	private int UpdateExtra()
	{
		int rv = 0;
		
		if (GameState.skydiver_flg == 0)
		{  
			xpos -= Inter(GameState.PirateXVel/2);
			ypos -= Inter(GameState.PirateYVel/2);
		}
		
		int dx = xpos;
		int dy = ypos;
		
		// Going off-screen returns 1, but a touch in the same frame overrides it with 2.
		if (dx < Init(-32) || dy < Init(-32) || dy > Init(400))
			rv++;				
		
		if (ZenbeVia.GetPressedDebounce() == 1)
		{
			if (Sprite.CheckTouchCollision() == true && GameState.skydiver_flg == 0)
			{  
				ZenbeVia.vibrate();
				
				// boostct is cleared when the boost button is pressed, so the third pickup touched
				// between presses sets HFB5 once, adds task 15 and sets the rotation speed.
				if (GameState.HFB5 == 0)
	        	{  
	        		GameState.boostct++;		        	
		        	if (GameState.boostct == 3)
		        	{
		        		GameState.HFB5 = 1;
		        		TaskManager.Add(15);
		        		GameState.TaskGen.rotvel = 4;		        		
		        	}		        	
	        	}
				
				rv = 2;
			}
		}
		
		return rv;
	}		
}
