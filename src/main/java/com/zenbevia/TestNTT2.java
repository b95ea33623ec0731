/*
 * Runs one character's launch sequence as a state machine that Run advances once per call: it
 * resets the shared GameState, waits for start_run, moves along the run, then either launches into
 * flight or overshoots and falls into the sea. Cases that set up a phase fall through into the
 * case that repeats for that phase. The flight phases share one physics step, UpdateFlying, whose
 * type argument selects the end test. SetFly turns the chosen angle into launch velocities and
 * saves them so a later boost can restore them. Most positions are fixed-point values with 8
 * fraction bits, as the >>8 tests and the 35*256 comments show.
 */
package com.zenbevia;

import android.util.FloatMath;

public class TestNTT2 extends NTT_Base{
	
	// Data stuff
    private final int dis_norm = 0;
    private final int dis_fall = 1;
    private final int dis_fly_init = 2;
    private final int dis_fly = 3;
    private final int dis_fly_hit = 4;
    
    /**
     * cloud_gen_ct counts down the UpdateFlying(1) calls until the next type-8 task. bob_offset is
     * the phase of the end bob, and bob_offset_upd is the amount added to it on each call.
     */
    private int cloud_gen_ct, bob_offset, bob_offset_upd;
    
    /**
     * This is the reload value, so while ShowSpace is 0 a type-8 task is added on every 4th
     * counted call.
     */
    private int cloud_gen_ct_bak = 4;
    
    /**
     * SetFly stores the launch velocities here, and they are restored after a boost or a skydiver
     * trick.
     */
    private int xvel_bak;
    private int yvel_bak;
    
    private int skydiver_ct;
    
    private int rot_bak;
    
    /**
     * genct counts the case-51 calls left before the bob pose is set up.
     */
    private int genct;
	
	// State methods
	
	TestNTT2()
	{
		super();
		state = 1;
		fr_spd = 48;
		fr_spd_ct = 0;
		fr_index = 0;
		fr_base = 0;
	}
	
	/**
	 * Each call handles exactly one case. The dir argument is not read here.
	 */
	public void Run(int dir)
	{
		switch(state)
		{
			case 1:
				// Init
				fr = Init(fr_base);
				xpos = Init(80);
				ypos = Init(186);
				rot = 0;
				GameState.start_run = 0;
				GameState.reset_after_fall = false;
				GameState.sea_mode = 0;
				GameState.new_high = 0;
				GameState.PerfectTakeOff = 0;
				GameState.ShowDistance = false;
				GameState.ShowHeight = false;
				GameState.BackType = 0;
				GameState.BoostExtraNum = 0;
				GameState.BobBonus = 0;
				GameState.CurHighest = 0;
				GameState.ShakeActive = 0;
				GameState.Shake_X_Offset = 0;
				GameState.Shake_Y_Offset = 0;
				GameState.HFB1 = 0;
				GameState.HFB2 = 0;
				GameState.HFB3 = 0;
				GameState.HFB4 = 0;
				GameState.HFB5 = 0;
				GameState.HFB6 = 0;
				GameState.HFB7 = 0;
				GameState.ShowSpace = 0;
				GameState.boostct = 0;
				GameState.skydiver_flg = 0;
				// Init some game stuff too
				cloud_gen_ct = 1;
				state = 2;
				break;
			case 2:
				DisplayShip();
				AnimUpdate();
				// Wait for the run to start
				if (GameState.start_run == 1)
				{
					// 67072 is 262 in the 8.8 form.
					TaskManager.Add(14);
					GameState.TaskGen.xpos = Init(300);
					GameState.TaskGen.ypos = 67072;
					SetRun();
					state = 10;
				}
				Display(dis_norm);
				CheckSetBack(1);
				break;
			case 10:
				// Running
				DisplayShip();
				AnimUpdate();
				// UpdateRun returns 1 on a tap and 2 past x 400. If both happen on the same call,
				// 2 wins and the character falls instead of launching.
				int rv = UpdateRun();
				if (rv != 0)
					TaskManager.RemoveByType(14);
				if (rv == 1)
				{
					SetFly();
					state = 20;
				}
				else
				if (rv == 2)
				{
					// Ran past the end
					Audio.playSound(Audio.SFX_OhNo);
					state = 11;
				}
				Display(dis_norm);
				CheckSetBack(2);
				break;
			// This sets up a fall arc: the character steps back 16, drifts forward at 1 and starts
			// upward at -4 before gravity of 96 raw per step pulls it down.
			case 11:
				fr = Init(4);
				xpos -= Init(16);
				xvel = Init(1);
				yvel = Init(-4);
				state = 12;
				GameState.Distance = 0;
				GameState.ShowPointer = true;
			case 12:
				DisplayShip();
				xpos += Inter(xvel);
				yvel += Inter(96);
				ypos += yvel;
				// Once the screen y passes 320, state returns to 1, reset_after_fall is set and a
				// splash task is added.
				if ((ypos>>8) > 320)
				{
					Audio.playSound(Audio.SFX_Splash);
					GameState.reset_after_fall = true;
					state = 1;
					GameState.SplashX = xpos;
					GameState.SplashY = Init(248);
					TaskManager.Add(9);
				}
				Display(dis_fall);
				CheckSetBack(2);
				break;
			case 20:
				GameState.ShowDistance = true;
				GameState.ShowPointer = false;
				state = 21;
			case 21:
				DisplayShip();
				if (UpdateFlying(0) == 1)
				{
					GameState.ShowShipBG = 0;
					TaskManager.RemoveByType(6);
					state = 30;
				}
				Display(dis_fly_init);
				CheckSetBack(2);
				break;
			case 30:
				// Turn the wind loop on
				Audio.playSoundLoop(Audio.SFX_Wind);
				TaskManager.RemoveByType(10);
				TaskManager.AddEnd(10); 
				GameState.BoostPressed = 0;
				state = 31;
			case 31:
				state = 32;
			case 32:
				// Type 1 returns 1 once the character is below y 0 and falling with no boost
				// pending. In cheat mode, it sets BoostPressed instead, so the next call restores
				// the launch velocities.
				if (UpdateFlying(1) == 1)
				{
					if (ZenbeVia.__CHEAT__ == 1)
						GameState.BoostPressed = 1;
					else
						state = 40;
				}
			    
				if (GameState.ShowSpace == 0)
				{
					Sprite.Draw(Init(12), Init(240), Init(160));
				}
				else
				{
					Sprite.Draw(Init(59), Init(240), Init(160));
				}
				Display(dis_fly);
				if (CheckSetBack(2))
				{
					Audio.stopAllSound();
				}
				
				// The skydiver trick is allowed once, because HFB6 starts at 0. It needs a fall
				// faster than 44 (yvel>>8) and a debounced tap that hits a sprite. HFB6 also adds
				// 5000000 in SetDistance and is one of the flags needed for HFB7.
				if ((GameState.HFB6 == 0)&&
					((yvel>>8) > 44)&&
					(ZenbeVia.GetPressedDebounce() == 1)&&
					(Sprite.CheckTouchCollision()))
				{
					ZenbeVia.vibrate();
					GameState.HFB6 = 1;
					rot_bak = rot;
					state = 33;
				}
				break;
			case 33:
				GameState.HFB6 = 1;
				TaskManager.Add(15);
				// CheckHeight uses rotvel 0 to 3 and 6 for this same task type.
				GameState.TaskGen.rotvel = 5;// Skydiver
				Audio.playSound(Audio.SFX_Yeah);
				skydiver_ct = 0;
				GameState.skydiver_flg = 1;
				state = 34;
			case 34:
			    Sprite.Draw(Init(12), Init(240), Init(160));
				Display(dis_fly);
				// UpdateFlying is not called here, so position and velocity stay frozen while rot
				// spins. The trick ends once skydiver_ct>>8 exceeds 128.
				rot += Inter(Init(24));
				skydiver_ct += Inter(Init(1));
				if ((skydiver_ct >> 8) > 128)
				{
					GameState.skydiver_flg = 0;
					xvel = xvel_bak;
					GameState.BoostPressed = 1;
					// Going back to 31 rather than 30 keeps the wind loop from restarting.
					// BoostPressed = 1 makes the next UpdateFlying(1) restore the launch yvel.
					state = 31;
				}
				break;
			case 40:
				// Removing the cloud and wind tasks before task 6 is added ends the sky effects as
				// the sea phase starts.
				TaskManager.RemoveByType(8);
				TaskManager.RemoveByType(10);
				TaskManager.AddEnd(6);
				GameState.sea_mode = 1;
				Audio.playSound(Audio.SFX_No);
				state = 41;
			case 41:
				// Type 2 keeps the same physics and returns 1 once ypos>>8 passes 400.
				if (UpdateFlying(2) == 1)
				{
					Audio.stopSound(Audio.SFX_Wind);
					state = 50;
				}
			    Sprite.Draw(Init(12), Init(240), Init(160));
				Display(dis_fly_hit);
				if (CheckSetBack(2))
				{
					Audio.stopAllSound();
				}
				break;
			case 50:
				GameState.sea_mode = 0;
				Audio.playSound(Audio.SFX_Splash);
				GameState.SplashX = Init(240);
				GameState.SplashY = Init(248);
				TaskManager.Add(9);
				ZenbeVia.vibrate(200);
				// Case 51 runs 64 times before the bob pose is set, and only then is the record
				// compared.
				genct = 64;
				state = 51;
			case 51:
				Sprite.Draw(Init(12), Init(240), Init(160));
				genct--;
				if (genct == 0)
				{
					fr = Init(4);
					xpos = Init(240);
					ypos = Init(320);
					rot = 0;
					bob_offset = Init(64);
					bob_offset_upd = Init(1);
					state = 52;
					if (GameState.Distance > GameState.DistanceRecord)
					{
						Audio.playSound(Audio.SFX_Yahoo);
						// New high!
						GameState.DistanceRecord = GameState.Distance;
						GameState.new_high = 1;
					}
					else
					{
						Audio.playSound(Audio.SFX_TryAgain);
					}
				}
				CheckSetBack(2);
				break;
			case 52:
				Sprite.Draw(Init(12), Init(240), Init(160));
				// The bob is a sine of bob_offset/2048, which swings ypos by up to 4096 raw, or 16
				// in the 8.8 form, around Init(312).
				float fbob = bob_offset/2048.0f;
				float gv = FloatMath.sin(fbob);
				ypos = Init(312)+(int)(4096.0f*gv);
				bob_offset += Inter(bob_offset_upd);
				Display(dis_fall);
				
				
				// The prompt appears only after bob_offset passes Init(170). Its scale dsc follows
				// the bob between 128 and 384. Every debounced tap sets fly_complete and plays the
				// sound again.
				if (bob_offset > Init(170))
				{
					int dsc = -(int)(128.0f*gv)+256;
					Sprite.Draw(Init(28), 61440, 40960,0,dsc);
					if (ZenbeVia.GetPressedDebounce() == 1)
					{
						GameState.fly_complete = true;
						Audio.playSound(Audio.SFX_Twoot,0.5f,0);
					}
				}
				
				CheckSetBack(2);
				break;
		}
	}
	
	// External methods
	
	public void AnimUpdate()
	{
		// Each call adds fr_spd, and every 256 accumulated advances the index. The frames cycle
		// 0,1,2,1, offset by fr_base.
		fr_spd_ct += Inter(fr_spd);
		if (fr_spd_ct >= 256)
		{
			fr_spd_ct -= 256;
			fr_index++;
			if (fr_index > 3)
				fr_index = 0;
			int tfr;
			if (fr_index < 3)
				tfr = fr_index;
			else
				tfr = 1;
			tfr += fr_base;
			fr = Init(tfr);
		}
	}
	
	public void Display(int type)
	{
		int dfr, dx, dy, drot;
		switch(type)
		{
			case dis_norm:
				dfr = fr;
				dx = xpos;
				// dis_norm and dis_fly_init subtract the background offset so the sprite scrolls
				// with the scene. dis_fly pins it at 61440/40960 (240,160) plus shake, and
				// dis_fly_hit keeps the fixed x with the real y.
				dy = ypos - (ZenbeVia.GetBG_YOffset()<<8);
				drot = rot;
				break;
			case dis_fall:
				dfr = fr;
				dx = xpos;
				dy = ypos;
				drot = 0;
				break;
			case dis_fly_init:
				dfr = fr;
				dx = xpos;
				dy = ypos - (ZenbeVia.GetBG_YOffset()<<8);
				drot = rot;
				break;
			case dis_fly:
				dfr = fr;
				dx = 61440 + GameState.Shake_X_Offset;
				dy = 40960 + GameState.Shake_Y_Offset;
				drot = rot;
				break;
			case dis_fly_hit:
				dfr = fr;
				dx = 61440;
				dy = ypos;
				drot = rot;
				break;
			default:
				// Off screen, so nothing is drawn
				dfr = 0;
				dx = -9999;
				dy = -9999;
				drot = 0;
				break;
		}
		
		// The default case sets dx to -9999, so this test skips drawing for an unknown type.
		if (dx > 0)
		{
			Sprite.Draw(dfr,dx,dy,drot);
		}
		
		// PerfectTakeOff doubles as a blink timer. Sprite 32 shows while bit 3 of its whole part
		// is set and the whole part is under 96, so it blinks 8 steps on and 8 off.
		if ((type == dis_fly)&&(GameState.PerfectTakeOff > 0))
		{
			GameState.PerfectTakeOff += Inter(256);
			int gv = GameState.PerfectTakeOff>>8;
			if (((gv&8)==8)&&(gv<96))
				Sprite.Draw(Init(32)|Sprite.NO_TOUCH,61440,51200);
		}
		
		if (type == dis_fly)
		{
			dx = 512*16;
			Sprite.Draw(Init(49)|Sprite.NO_TOUCH,dx,Init(200));

			// The gauge marker rises as the character climbs: y = Init(280) - (-ypos>>7), clamped
			// so it never goes above Init(108).
			int gv = -ypos;
			gv >>= 7;
			dy = Init(280)-gv;
			if (dy < Init(108))
				dy = Init(108);
			Sprite.Draw(Init(50)|Sprite.NO_TOUCH,dx,dy);
		}
	}
    
    public int UpdateRun()
    {
    	int rv = 0;
    	xpos += Inter(xvel);
    	if (ZenbeVia.GetPressedDebounce() == 1)
    	{
    		Audio.playSound(Audio.SFX_Boing);
    		GameState.plank_position_chosen = xpos;
    		rv = 1;
    		ZenbeVia.vibrate();
    	}
    	if (xpos > Init(400))
    		rv = 2;
    	return rv;
    }
    
    public int UpdateFlying(int type)
    {
    	int rv = 0;
		// Make real very very gravity!!
    	
    	if (GameState.PerfectTakeOff > 0)
    	{
			xvel -= Inter(6);
			yvel += Inter(15);
    	}
    	else
		{
			xvel -= Inter(12);
			yvel += Inter(26);
		}
    	
		if (xvel < Init(1))
			xvel = Init(1);
		xpos += Inter(xvel);
		ypos += Inter(yvel);
		
		GameState.PirateX = xpos;
		GameState.PirateY = ypos;
		GameState.PirateXVel = xvel;
		GameState.PirateYVel = yvel;
		
		SetDistance();
		
		CheckHeight();
		
		// rot is 0 at the launch yvel of Init(-8) and grows 10 per raw unit of yvel. It is clamped
		// at Init(-36) below, and anything above 28672 (112 in 8.8) is set to Init(112).
		rot = (yvel-Init(-8))*10;
		if (rot < Init(-36))
			rot = Init(-36);
		if (rot > 28672)
			rot = Init(112);
		
		// The view shakes only while rising faster than 16, using offsets in -640..640 raw, which
		// is ±2.5 in 8.8.
		if (yvel < Init(-16))
		{
			GameState.ShakeActive = 1;
			GameState.Shake_X_Offset = (int)(Math.random()*1280-640);
			GameState.Shake_Y_Offset = (int)(Math.random()*1280-640);
		}
		else
		{
			GameState.ShakeActive = 0;
			GameState.Shake_X_Offset = 0;
			GameState.Shake_Y_Offset = 0;
		}
		
		// A smaller y is higher, so CurHighest keeps the minimum.
		if (ypos < GameState.CurHighest)
			GameState.CurHighest = ypos;
		
		// Aim ship and operate boost stuff
		switch(type)
		{
			case 0:
				if ((xpos>>8 > 500) || (ypos < 400))
					rv = 1;
				break;
			case 1:
				// Falling back down
				if ((ypos >> 8 > 0) && (yvel > 0) && (GameState.BoostPressed == 0))
				{
					rv = 1;
				}
				else
				{
					cloud_gen_ct--;
					if (cloud_gen_ct == 0)
					{
						cloud_gen_ct = cloud_gen_ct_bak;
						if (GameState.ShowSpace == 0)
							TaskManager.Add(8);
					}
					if (GameState.BoostPressed == 1)
					{
						GameState.Log("reset yvel!!! old yvel :"+yvel+" new yvel:"+yvel_bak);
						GameState.BoostPressed = 0;
						Audio.playSound(Audio.SFX_Yeah);
						Audio.playSound(Audio.SFX_Twoot,0.5f,0);
						TaskManager.Add(13);
						// A boost sets xvel to 1.5 times its current value, capped at the launch
						// speed. For example, Init(4) becomes Init(6) unless xvel_bak is lower.
						// yvel returns to its launch value.
						int txv = ((xvel*3))/2;
						if (txv > xvel_bak)
							txv = xvel_bak;
						xvel = txv;
						yvel = yvel_bak;
					}
				}
				break;
			case 2:
				// In the water
				if (ypos >> 8 > 400)
					rv++;
				break;
		}
    	
    	return rv;
    }
    
	public void SetRun()
	{
		xvel = Init(6)+GameState.speed_chosen/12;
	}
	
	public void SetFly()
	{
		fr = Init(3);
		yvel = Init(-8);
		
		int ang = GameState.angle_chosen;
		
		// Modify speed a bit dependant on ang
		GameState.BoostExtraNum_Max = 20;
		GameState.BoostNum = 1;
		// Below 35°, xvel is reduced by (8960-ang)/6; for example, 30° (7680) gives 213. Above
		// 55°, yvel rises by (ang-14080)/12; for example, 60° gives 106, a weaker climb.
		if (ang < 8960)// 35*256
		{
			int r = 8960-ang;
			r = r/6;
			xvel -= r;
		}
		else
		if (ang > 14080)// 55*256
		{
			int r = ang-14080;
			r = r/6/2;
			yvel += r;
		}
		else// 35*256 - 55*256
		{
			// A perfect takeoff needs both xvel over Init(14) and a plank position past Init(340).
			if ((xvel > Init(14)) && (GameState.plank_position_chosen > Init(340)))
			{
				GameState.PerfectTakeOff = 1;
				Audio.playSound(Audio.SFX_Yahoo);
			}
			
			int gv = (ang>>8);
			// 35 - 40
			if (gv <= 40)
			{
				yvel -= Init(4);
				GameState.BoostNum++;
				GameState.BoostExtraNum_Max += 2;
			}
			else
			// 41 - 49
			if (gv < 50)
			{
				yvel -= Init(4);
				xvel += Init(4);
				GameState.BoostNum += 2;
				// Only a whole angle of exactly 45 sets BobBonus and the extra +5.
				if (gv == 45)
				{
					GameState.BobBonus = 1;
					GameState.Log(">>>BB 1");
					GameState.BoostExtraNum_Max += 5;
				}
			}
			else
			{
				xvel += Init(4);
				GameState.BoostNum++;
				GameState.BoostExtraNum_Max += 2;
			}
		}
		
		// BoostShowNum is 1 when the angle added boosts or the takeoff was perfect.
		GameState.BoostShowNum = (GameState.BoostNum == 1) ? 0 : 1;
		if (GameState.PerfectTakeOff == 1)
			GameState.BoostShowNum = 1;
		
		xvel_bak = xvel;
		yvel_bak = yvel;
		
		GameState.Log("Launch yvel "+yvel);
	}
    
    public void SetDistance()
    {
    		// The distance is 16 per pixel past x 400, plus flag bonuses, then times 1.1,
    		// truncated. For example, x 1400 gives 1000*16 = 16000, which becomes 17600. All
    		// bonuses together total 75500000, which fits in an int.
    		int gv = xpos;
    		if (gv < 400*256)
    			gv = 0;
    		else
    			gv = (gv-400*256)*16/256;
			if (GameState.BobBonus == 3)
				gv += 3000000;
			if (GameState.HFB1 == 1)
				gv += 500000;
			if (GameState.HFB2 == 1)
				gv += 2000000;
			if (GameState.HFB3 == 1)
				gv += 5000000;
			if (GameState.HFB4 == 1)
				gv += 5000000;
			if (GameState.HFB5 == 1)
				gv += 5000000;
			if (GameState.HFB6 == 1)
				gv += 5000000;
			if (GameState.HFB7 == 1)
				gv += 50000000;
			gv = (int)(gv*1.1);
			GameState.Distance = gv;
    }
    
    public void CheckHeight()
    {
		// The height is -ypos>>8. Because of the else-if chain, each call awards at most one flag.
		// For example, jumping straight past 20500 sets HFB2 first and HFB3 on a later call.
		int gv = -ypos;
		gv >>= 8;
		int i = -1;
		
		
		if ((gv > 10500)&&(gv < 15500))
		{
			if (GameState.HFB1 == 0)
			{
				GameState.HFB1 = 1;
				i = 0;
			}
			else
			if ((GameState.HFB7 == 0)&&(GameState.HFB1 == 1)&&(GameState.HFB2 == 1)&&(GameState.HFB3 == 1)&&(GameState.HFB4 == 1)&&(GameState.HFB5 == 1)&&(GameState.HFB6 == 1))
			{
				GameState.HFB7 = 1;
				i = 6;
			}
		}
		else
		if ((gv > 15500)&&(GameState.HFB2 == 0))
		{
			GameState.HFB2 = 1;
			i = 1;
		}
		else
		if ((gv > 20500)&&(GameState.HFB3 == 0))
		{
			GameState.HFB3 = 1;
			i = 2;
		}
		else
		if (gv > GameState.SpaceHeight)
		{
			if (GameState.HFB4 == 0)
			{
				GameState.HFB4 = 1;
				TaskManager.RemoveByType(8);
				TaskManager.Add(16);
				i = 3;
			}
			GameState.ShowSpace = 1;
		}
		// Dropping back below SpaceHeight removes the space tasks 16 and 17 and clears ShowSpace.
		if ((gv < GameState.SpaceHeight)&&(GameState.ShowSpace == 1))
		{
			TaskManager.RemoveByType(16);
			TaskManager.RemoveByType(17);
			GameState.ShowSpace = 0;
		}
		
		// The awarded flag's index goes to the new task-15 instance through TaskGen.rotvel.
		if (i > -1)
		{
			TaskManager.Add(15);
			GameState.TaskGen.rotvel = i;
		}
    }
    
    // Checks if the Back button has been pressed and sets the back type if so
    public boolean CheckSetBack(int backtype)
    {
    	boolean rv = false;
    	if (GameState.CheckBack())
    	{
    		// BackType tells the back handler which phase was active: 1 while waiting, 2 after the
    		// run starts.
    		GameState.BackType = backtype;
    		rv = true;
    	}
    	return rv;
    }
	
	public void DisplayShip()
	{
		// The offset is updated first, so Display(dis_norm) in the same call uses the same offset
		// as this background sprite.
		ZenbeVia.UpdateBG_YOffset();
		int ti = -ZenbeVia.GetBG_YOffset() << 8;
		
		Sprite.Draw(Init(13),
				Init(240),
				Init(160)+ti);
	}
	
}
