/*
 * Plays sound effects for the whole app through one shared SoundPool. Init creates the pool, the
 * id map and the AudioManager, and loads every effect resource under its SFX_ index, so it must
 * run before any play or stop call. playSound plays the loaded sample for an index and records the
 * returned stream id in SFXID. stopSound and stopAllSound use those ids to halt the instance of
 * each effect that started last. Nothing plays while GameState.SFXOn is false.
 */
package com.zenbevia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Audio 
{
	public static final int SFX_Ahoy = 1;
	public static final int SFX_Wind = 13;
	public static final int SFX_Boing = 2;
	public static final int SFX_LetsGo = 3;
	public static final int SFX_OhNo = 4;
	public static final int SFX_Yahoo = 5;
	public static final int SFX_Twoot = 6;
	public static final int SFX_Splash = 7;
	public static final int SFX_Pop3 = 8;
	public static final int SFX_TryAgain = 9;
	public static final int SFX_Yeah = 10;
	public static final int SFX_Cork = 11;
	public static final int SFX_No = 12;
	public static final int SFX_BobBonus = 14;
	public static final int SFX_HighScore = 15;
	/**
	 * Size of SFXID; the constants use indices 1 to 15.
	 */
	public static final int sfxNUM = 16;
	
	/**
	 * Last stream id started for each effect index, 0 until that effect has played.
	 */
	private static int[] SFXID = new int[sfxNUM];
	
	private static Context mContext;
	private static SoundPool mSoundPool;
	private static AudioManager  mAudioManager;	
	private static HashMap<Integer, Integer> mSoundPoolMap;
	
	public static void Init(Context theContext) 
	{	         
	    mContext = theContext;
	    // Up to eight effects can sound at once, all on the music stream, so the media volume
	    // controls them.
	    mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	    mSoundPoolMap = new HashMap<Integer, Integer>();
	    mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	    
	    for (int i=0; i<sfxNUM; i++)
	    	SFXID[i] = 0;
	    
	    addSound(SFX_Ahoy, R.raw.ahoy);
	    addSound(SFX_Wind, R.raw.storm);
	    addSound(SFX_Boing, R.raw.boing_1);
	    addSound(SFX_LetsGo, R.raw.letsgo);
	    addSound(SFX_OhNo, R.raw.oh_no);
	    addSound(SFX_Yahoo, R.raw.yaahooo);
	    addSound(SFX_Twoot, R.raw.twoot);
	    addSound(SFX_Splash, R.raw.splash);
	    addSound(SFX_Pop3, R.raw.pop3);
	    addSound(SFX_TryAgain, R.raw.tryagain);
	    addSound(SFX_Yeah, R.raw.yeah);
	    addSound(SFX_Cork, R.raw.cork_pop);
	    addSound(SFX_No, R.raw.no);
	    addSound(SFX_BobBonus, R.raw.bobbonus);	 
	    addSound(SFX_HighScore, R.raw.highscore);
	    
	    GameState.Log("***************************");
	    GameState.Log("END OF AUDIO SET UP");
	    GameState.Log("***************************");
	}
 
	public static void addSound(int index, int SoundID)
	{	    
	    mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}
 
	public static int playSound(int index, float freq, int loop) 
	{
		// When effects are off nothing plays and 1 is returned.
		int retval = 1;
		
		if (GameState.SFXOn == true)
		{  
		    // Scales by the user's music volume, e.g. level 9 of a maximum 15 plays both channels
		    // at 0.6.
		    float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);		    
		    retval = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, loop, freq);

		    SFXID[index] = retval;
		}		
		
		return retval;
	}
	
	public static int playSound(int index) 
	{
		return playSound(index, 1.0f, 0);
	}
	
	public static int playSoundLoop(int index) 
	{
		return playSound(index, 1.0f, -1);
	}
	
	public static void stopSound(int index) 
	{
		GameState.Log("Stopping sound: " + index);
		mSoundPool.stop(SFXID[index]);
	}
	
	public static void stopAllSound() 
	{
		for (int i=0; i<sfxNUM; i++)
		{
			mSoundPool.stop(SFXID[i]);
		}
	}	
}
