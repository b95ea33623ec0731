/*
 * Holds the game's shared state as static fields that the NTT_ tasks, Audio and GFX read and write
 * directly, along with saved preferences and a gated debug log. GetPrefs loads the high score and
 * the music, haptic and effects switches from private shared preferences, and SetPrefs writes the
 * same four keys back. A small six-slot list of scaled sprites is filled by AddTC after ResetTC
 * and drawn by DisplayTC.
 */
package com.zenbevia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GameState 
{
	public static ZenbeVia AppUita;
	public static NTT_Base TaskGen;
	
	static public int Distance = 0;
	static public int DistanceRecord = 0;	
	static public int PirateX, PirateY, PirateXVel, PirateYVel;
	static public int skydiver_flg;
	static public boolean reset_after_fall = false;
	
	public static int BackType = 0;	
	
	static public int speed_chosen = 0;
	static public int angle_chosen = 0;
	static public int plank_position_chosen = 0;
	static public boolean fly_complete = true;
	public static boolean MusicOn = true;
	public static boolean HapticOn = true;
	public static boolean SFXOn = true;
	public static boolean BackPressed = false;
	
	public static boolean ShowPointer = true;
	
	static public int sea_mode;
	public static final int SpaceHeight = 22000;
	public static boolean ShowHeight;
	public static boolean ShowDistance;
	public static int ShowSpace;
	
	public static int ShowShipBG = 0;
	public static int hs_flag = 0;
	public static int BobBonus = 0;
	
	static public int SplashX, SplashY;
	
	static public int BoostExtraNum;
	static public int BoostExtra;
	static public int BoostExtraNum_Max;
	
	static public int BoostNum;
	static public int BoostShowNum; 
	static public int BoostPressed;
	
	static public int CurHighest = 0;
	
	static public int boostct = 0;
	
	static public int PerfectTakeOff;
	static public int start_run;
	static public int rxo, ryo;
	static public int ShakeActive;
	static public int Shake_X_Offset, Shake_Y_Offset;
	
	/**
	 * Parallel arrays; a slot whose scale is 0 counts as empty and is not drawn.
	 */
	static private int tc_x[] = new int[6];
	static private int tc_y[] = new int[6];
	static private int tc_scale[] = new int[6];
	static public int tc_index;
	
	static public int new_high;
	static public int new_high_ct;
	
	static public int HFB1, HFB2, HFB3, HFB4, HFB5, HFB6, HFB7;
	
	static public void ResetTC()
	{
		// Clearing only the scales hides every slot, since DisplayTC skips entries with a scale of
		// zero.
		tc_index = 0;
		for (int i=0; i<6; i++)
			tc_scale[i] = 0;		
	}
	
	static public void AddTC(int x, int y, int scale)
	{		
		// Each call fills the next slot in order, so at most six calls fit between resets.
		tc_x[tc_index] = x;
		tc_y[tc_index] = y;
		tc_scale[tc_index] = scale;
		tc_index++;
	}
	
	static public void DisplayTC()
	{
		for (int i=0; i<6; i++)
		{
			if (tc_scale[i] != 0)
				Sprite.Draw(24 << 8, tc_x[i], tc_y[i], 0, tc_scale[i]);
		}
	}
	
	public static void Init()
	{
		
	}
	
	public static void GetPrefs(Context context)
	{
		GameState.Log("GetPrefs()");
		SharedPreferences sharedPref = context.getSharedPreferences("UitaFullPrefs", Context.MODE_PRIVATE);
		// If nothing was ever saved, the defaults apply: a record of 0 and all switches on.
		DistanceRecord = sharedPref.getInt("Highscore", 0);
		MusicOn = sharedPref.getBoolean("Music", true);
		HapticOn = sharedPref.getBoolean("Haptic", true);
		SFXOn = sharedPref.getBoolean("SFX", true);
	}	

	public static void SetPrefs(Context context)
	{
		GameState.Log("SetPrefs()");
		SharedPreferences sharedPref = context.getSharedPreferences("UitaFullPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("Highscore", DistanceRecord);
		editor.putBoolean("Music", MusicOn);
		editor.putBoolean("Haptic", HapticOn);		
		editor.putBoolean("SFX", SFXOn);
		// commit writes synchronously, so the values are stored by the time this returns.
		editor.commit();
	}
		
	public static boolean CheckBack()
	{
		// Reads and then clears the flag, so each back press is reported to only one caller.
		boolean rv = BackPressed;
		BackPressed = false;
		
		return rv;
	}	
	
	public static int DisLog = 0;
	public static void Log(String msg)
	{
		// DisLog defaults to 0, so logging stays silent unless it is set to 1.
		if (DisLog == 1)
			Log.v("DEBUG", msg);
	}	
}
