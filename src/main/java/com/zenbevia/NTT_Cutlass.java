/*
 * Runs two timed input prompts in turn, driven by the state on each Run call. First a row of
 * sprites grows with x_offset until a press stores it in GameState.speed_chosen. Then a rotating
 * sprite swings rot between 0 and Init(90) until a press stores GameState.angle_chosen. After each
 * press a 0x20-call countdown blinks the locked value, then the final state sets
 * GameState.start_run and waits for reset_after_fall to restart from state 1. A type-14 task is
 * added for each prompt and removed on its press.
 */
package com.zenbevia;

public class NTT_Cutlass extends NTT_Base { 

	private int genct;
	
	private int x_base;
	private int x_offset;
	private int ang_upd;
	private int last_num;
	private boolean spd_snd = false;
	
	NTT_Cutlass() {
		state = 1;
	}

	@Override
	public void Run(int param) {
		switch(state) {
		
		// Has no break, so setup falls into case 2 and the first speed update runs in the same
		// call.
		case 1:
			state=2;
			fr = Init(8);
			xvel = Init(6);
			x_base = Init(200);
			x_offset = Init(0);
			ypos = Init(70);
			scale = Init(1);
			last_num=0;
			GameState.Distance=0;
			
			// GENERATE A LETS GO INDICATOR
			TaskManager.RemoveByType(14);
			TaskManager.Add(14);
			GameState.TaskGen.xpos = Init(380);
			GameState.TaskGen.ypos = 0x8c00;
			
			
			
			
		case 2:
			if (UpdateSpeed()==1) {
				genct = 0x20;
				state = 3;
				TaskManager.RemoveByType(14);
			}
			DisplaySpeed();
			break;
			
		case 3:
			genct--;
			if (genct==0) state = 10;
			// Drawing only when bit 1 of genct is set makes the row blink, two calls on and two
			// off.
			if ((genct&2)==2) DisplaySpeed();
			break;
			
		// Also falls through, into case 11, so the angle prompt starts moving at once.
		case 10:
			state = 11;
			rot = 0;
			xpos = Init(400);
			ypos = Init(100);
			ang_upd = Init(7)-25;
			fr = Init(9);
			
			// GENERATE A LETS GO INDICATOR 
			TaskManager.Add(14);
			GameState.TaskGen.xpos = Init(430);
			GameState.TaskGen.ypos = 0xc000;

		case 11:
			if (UpdateAngle()==1) {
				genct = 0x20;
				state = 12;
				TaskManager.RemoveByType(14);
			}
			DisplayAngle(1);
			break;
			
		case 12:
			genct--;
			if (genct==0) state = 20;
			if ((genct&2)==2) DisplayAngle(1);
			else DisplayAngle(0);
			break;
			
		// get ready for the through slider
		case 20:
			GameState.start_run = 1;
			state = 21;
			break;
			
		case 21:
			if (GameState.reset_after_fall) state = 1;
			break;
		
		}
		
	}
	
	private int UpdateSpeed() {
		int rv=0;
		if (ZenbeVia.GetPressedDebounce()==1) {
			Audio.playSound(Audio.SFX_Twoot, 0.5f,0);
			GameState.speed_chosen = x_offset;
			ZenbeVia.vibrate();
			rv = 1;
		} else {
			// Sweeps up to Init(180), then wraps to 0; the pop plays once per sweep past
			// Init(160).
			x_offset+=Inter(xvel);
			xpos = x_base+x_offset;
			if (x_offset > Init(180)) {
				x_offset = Init(0);
				spd_snd = false;
			}
			
			if ((x_offset > Init(160)) && (spd_snd == false)) {
				Audio.playSound(Audio.SFX_Pop3);
				spd_snd  = true;
			}

		}
		return rv;
	}
	
	private void DisplaySpeed() {
		int num,i;
		// num is the integer part of x_offset divided by 12, clamped to 1 to 13; for example an
		// integer part of 100 gives 8 sprites, each 0x14 further right and 10 larger in scale, and
		// the 11th onward use Init(29).
		num = (x_offset>>8)/12;
		
		if (num==0) num = 1;
		if (num >= 13) num = 13;
		
		for (i=0;i<num;i++) {
			
			scale = 160+(i*10);
			
			if (i >= 10) Sprite.Draw(Init(29), x_base+(i*0x14<<8), ypos, 0, scale);
			else Sprite.Draw(fr, x_base+(i*0x14<<8), ypos, 0, scale);
		}
		
		if (num!=last_num) {
			last_num=num;
		}
	}
	
	
	private int UpdateAngle() {
		int rv = 0;
		
		if (ZenbeVia.GetPressedDebounce()==1) {
			
			Audio.playSound(Audio.SFX_Twoot, 0.5f,0);
			GameState.angle_chosen = rot;
			ZenbeVia.vibrate();
			rv = 1;
		} else {
			int snd=0;
			
			rot +=Inter(ang_upd);
			// rot bounces between 0 and Init(90), reversing and playing the pop at each end.
			if (rot>=Init(90)) {
				rot = Init(90);
				ang_upd = -ang_upd;
				snd=1;
			}
			if (rot<=Init(0)) {
				rot = Init(0);
				ang_upd = -ang_upd;
				snd=1;
			}
			
			if (snd==1) Audio.playSound(Audio.SFX_Pop3);
			
			
		}
		
		return rv;
	}


	private void DisplayAngle(int arr_flag) {
Sprite.Draw(fr, xpos, ypos);
		
		if (arr_flag==1) {
			if (GFX.large_display == 0)
		
				Sprite.Draw(Init(10) | Sprite.SPECIAL_CASE_ROTATE, xpos-12800, ypos, rot);
			else {
				
				int xo;
				
				// On large displays the arrow offset is 0x1c on 800-wide screens and 0x18
				// otherwise, scaled through GFX.AdjustMetricH.
				if (GFX.scr_width == 800) xo = 0x1c;
				else xo = 0x18;
					
				Sprite.Draw(Init(10) | Sprite.SPECIAL_CASE_ROTATE, xpos-GFX.AdjustMetricH(xo<<8), ypos, rot);
			}
		}
		
	}
}
