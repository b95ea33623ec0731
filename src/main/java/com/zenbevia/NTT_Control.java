/*
 * Drives the game's top-level flow as a state machine that advances on each Run call. States 1000
 * to 1003 scale in an ident image, load graphics and wait. States 1 to 3 show the title with
 * option toggles until a press. State 10 swaps title tasks for run tasks, and states 11, 12, 60
 * and 61 watch GameState flags to reset tasks or show scores. It reaches the rest of the game only
 * through GameState fields and TaskManager calls by type number. Display sets hit_option when a
 * toggle is touched, which stops that press from also leaving the title.
 */
package com.zenbevia;

public class NTT_Control extends NTT_Base {
	
	
	private int music_fr, haptic_fr, sfx_fr;	
	private int backstate;
	
	private int hit_option;
	
	// TITLE SCREEN CRAP
	private int dis_val;
	private int t_snd, scale_spd=8;
	
	private int genct;
	
	// INTERNAL TO GENERATE IDENT
	private int ident_ct;
	private int ident_scale;
	
	NTT_Control() {
		// Starting at 1000 makes the ident sequence run before the title is set up.
		state = 1000;
	}

	@Override
	public void Run(int param) {
		
		switch (state) {
		
		case 1:
			dis_val = 0;
			state = 2;
			scale = 1;
			scale_spd = 6;
			t_snd = 0;
			hit_option=0;
			GameState.ResetTC();
			AddTitleClouds();
			break;
			
		/** TITLE IN */
		case 2:
			
			hit_option=0;
			
			Display();
			
			GameState.ResetTC();

			// Intro
			
			if (scale<256) {
				// The step grows because scale_spd goes up on each call, so the title accelerates
				// in; once scale reaches or passes 256 it is clamped there.
				scale=scale+Inter(scale_spd);
				scale_spd++;
			}
			if (scale>=256) {
				scale = 256;
				// t_snd latches to 1 only when playSound returns nonzero, so the sound is retried
				// on later calls until it plays and then never again.
				if ((t_snd==0) && (Audio.playSound(Audio.SFX_Ahoy)!= 0)) t_snd = 1; 
			}
			
			
			// hit_option was cleared above and is set by Display in this same call if a toggle was
			// hit, so a press on an option does not start the game.
			if ((ZenbeVia.GetPressed()==1) && (hit_option==0)) {
				Audio.playSound(Audio.SFX_LetsGo);
				// State 3 counts genct down from 0x28 (40 calls) before moving on to run setup.
				genct = 0x28;
				state = 3;
				
			}
			
			
			dis_val= dis_val+Inter(Init(1));
			
			int gv = dis_val>>8;
			
			// gv is the integer part of dis_val, and the test is true exactly when bit 0x20 is
			// set, so the two draws alternate every 32 units: gv 0 to 31 shows the record value,
			// 32 to 63 the other sprite.
			if ((gv&0x20) > 0x10) Sprite.Draw(Init(30), 0xf000, 0x11800, 0, 320);
			else {
				Sprite.Draw(Init(26), 0xf000, 0x10400);
				
				// SHOW THE BEST DISTANCE HERE
				GFX.DisplayVal(GameState.DistanceRecord, 244,290, 0);
				
			}
			
			if (GameState.BackPressed) {
				GameState.BackPressed = false;
				GameState.AppUita.EndApp();
			}
			
			break;
			
		/** Out of the title screen */
		case 3:
			
			Display();
			GameState.ResetTC();
			genct--;
			if (genct==0) state = 10;
				
			break;
			
			
		/** Set everything up for the cutlass part */
		case 10:
			GameState.ShowShipBG = 1;
			GameState.fly_complete = false;
			
			// Clears the title-phase task types, including type 12 from AddTitleClouds and type 17
			// from NTT_StarGenerator, before adding the run's tasks.
			TaskManager.RemoveByType(12);
			TaskManager.RemoveByType(16);
			TaskManager.RemoveByType(17);
			TaskManager.RemoveByType(15);
			
			TaskManager.Add(3);
			TaskManager.AddEnd(6);
			TaskManager.AddEnd(11);
			TaskManager.Add(7);
			state = 11;
			break;
			
		case 11:
			
			// BackType is checked after fly_complete, so a back request in the same call overrides
			// the move to 60; BackType 1 resets to the title (state 1) and 2 resets to a new run
			// (state 10).
			if (GameState.fly_complete) { backstate=10; state = 60; }
			
			if (GameState.BackType >0) {
				Audio.playSound(Audio.SFX_Cork);
				if (GameState.BackType == 1) {
					backstate=1;
					state = 12;
				} else if (GameState.BackType == 2) {
					backstate=10;
					state = 12;
				}
				
			}
			
			break;
			
			
		// RESET
		case 12:
			
			// Removes every run task type, then resumes at backstate as set in state 11.
			TaskManager.RemoveByType(3);
			TaskManager.RemoveByType(14);
			TaskManager.RemoveByType(6);
			TaskManager.RemoveByType(7);
			TaskManager.RemoveByType(8);
			TaskManager.RemoveByType(9);
			TaskManager.RemoveByType(11);
			TaskManager.RemoveByType(10);
			TaskManager.RemoveByType(12);
			state = backstate;
				
			break;
			
		
		case 60:
			TaskManager.RemoveByType(7);
			TaskManager.RemoveByType(8);
			TaskManager.RemoveByType(9);
			Sprite.Draw(Init(12), Init(240), Init(160));
			
			// FLAG THE POP UP HIGH SCORE SCREEN
			GameState.hs_flag = 1;
			
			// SHOW THE SCORE BOARD
			UitaView.Scores();
			state=61;
			break;
			
		case 61:
			GameState.Log("hs"+GameState.hs_flag);
			// The exit goes through reset (12) with backstate still at 10 from state 11, so a new
			// run follows the score screen.
			if ((GameState.hs_flag == 0) || (GameState.AppUita.scoreNinjaAdapter.isInstalled(GameState.AppUita) == false))  {
				GameState.hs_flag = 0;
				GameState.Log("Reset control");
				state=12;
			}
			
			break;
			
		
// **** INTROS ******		
			
		// Set up the identity screen
		case 1000:
			Sprite.LoadIdent();
			ident_ct = 0;
			ident_scale = 0;
			state = 1001;
			break;
			
		// Scale it in!
		case 1001:
			Sprite.DrawIdent(ident_scale);
			// ident_scale rises by Inter(16) per call until it passes 256, then it is clamped and
			// loading begins.
			ident_scale+=Inter(16);
			if (ident_scale > 256) {
				ident_scale = 256;
				state = 1002;
			}
			break;
			
		// Load up the graphics for the run
		case 1002:
			Sprite.DrawIdent(ident_scale);
			Sprite.Init(UitaView.ViewContext);
			state = 1003;
			break;		
			
		// And wait..
		case 1003:
			Sprite.DrawIdent(ident_scale);
			ident_ct += Inter(256);
			// Waits until the integer part of ident_ct passes 200, then frees the ident before
			// title setup in state 1.
			if ((ident_ct>>8) > 200) {
				Sprite.FreeIdent();
				state = 1;
			}
			break;
			
			
		}
		
		
	}	
	
	// DISPLAY 
	public void Display() {
		// The banner and flag use the same scale that state 2 grows, so they zoom in together.
		Sprite.Draw(Init(12), Init(240), Init(160));

		GameState.DisplayTC();
		
	
		Sprite.Draw(Init(35), Init(240), Init(110), 0, scale); // Title banner
		Sprite.Draw(Init(36), Init(230), Init(60), 0, scale); // flag
		
		// Each icon picks one of two frames from its on/off flag.
		music_fr = GameState.MusicOn ? 37 : 38;
		haptic_fr = GameState.HapticOn ? 39 : 40;
		sfx_fr = GameState.SFXOn ? 41 : 42;
			
		Sprite.Draw(Init(music_fr), Init(130), Init(190));
		// Each toggle test follows the draw of its own icon, and a hit sets hit_option for state 2
		// to read.
		if ((ZenbeVia.GetPressedDebounce()==1) && (Sprite.CheckTouchCollision())) { ZenbeVia.ToggleMusic(); hit_option=1;} 
		Sprite.Draw(Init(haptic_fr), Init(350), Init(190));
		if ((ZenbeVia.GetPressedDebounce()==1) && (Sprite.CheckTouchCollision())) { ZenbeVia.ToggleHaptic(); hit_option=1;} 
		Sprite.Draw(Init(sfx_fr), Init(240), Init(190));
		if ((ZenbeVia.GetPressedDebounce()==1) && (Sprite.CheckTouchCollision())) { ZenbeVia.ToggleSFX(); hit_option=1;} 		
		
	}
	
	/**
	 * Replaces any type-12 tasks with six new ones; each Add is followed by writes of xpos, ypos
	 * and scale to GameState.TaskGen, the same Add-then-configure order used for type 14 in
	 * NTT_Cutlass.
	 */
	public void AddTitleClouds() {
		
		TaskManager.RemoveByType(12);

		
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(400);
		GameState.TaskGen.ypos = Init(0);
		GameState.TaskGen.scale = 256;
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(440);
		GameState.TaskGen.ypos = Init(28);
		GameState.TaskGen.scale = 112;
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(460);
		GameState.TaskGen.ypos = Init(140);
		GameState.TaskGen.scale = 128;
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(-8);
		GameState.TaskGen.ypos = Init(32);
		GameState.TaskGen.scale = 256;
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(32);
		GameState.TaskGen.ypos = Init(260);
		GameState.TaskGen.scale = 128;
		TaskManager.Add(12);
		GameState.TaskGen.xpos = Init(220);
		GameState.TaskGen.ypos = Init(300);
		GameState.TaskGen.scale = 192;
		
	}

}
