/*
 * Draws numeric HUD readouts from digit sprites and measures how far the real screen differs from
 * the 480 by 320 layout size. Positions passed to Sprite.Draw are shifted left by 8, so 256 units
 * make one layout pixel. SetDisplayMetrics must run first to fill scr_width, x_adjust and
 * large_display, which AdjustMetricH, AdjustMetricV and StripForLargeScreens then read.
 */
package com.zenbevia;

import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

public class GFX 
{
	public static final int NORMAL_SCR_WIDTH = 480;
	public static final int NORMAL_SCR_HEIGHT = 320;
	public static final int char_width = 20;
	static public int scr_width;
	static public int scr_height;
	static public int x_adjust;
	static public int y_adjust;
	static public int char_width_dis;
	static public int large_display;
	
	private static void DisplayValFromString(String val, int x, int y, int time)
	{
	    int numchar = val.length();
	    // Centres the digits on x: "123" at x 240 gives pwid 30 and digits at 210, 230 and 250.
	    int pwid = (numchar*char_width)/2;
	    int xp = x - pwid;
	    
	    for (int i=0; i<numchar; i++)
	    {
	    	char ch = val.charAt(i);
	    	// ch is an unsigned char, so a non-digit such as '-' wraps to a large value and is
	    	// skipped without advancing xp.
	    	ch -= 48;
	    	if (ch >= 0 && ch <=9)  	
	    	{
	    		Sprite.Draw( (ch+14)<<8, xp<<8, y<<8 ); 
	    		xp += char_width;
	    	}
	    }
	}
	 
	public static void DisplayVal(int val, int x, int y, int time)
	{
	    String t = String.valueOf(val);	   
	    DisplayValFromString(t, x, y, time);
	}
	
	public static void DisplayDistance()
	{
	    int idx = 20480; //80 * 256
	    int idy = 10240; //40 * 256

	    Sprite.Draw( 26 << 8, idx, idy );
	    
	    boolean dis = true;	    
	    if (GameState.new_high == 1)
	    {
	    	GameState.new_high_ct++;
	    	// Bit 16 of this per-call counter flips every 16 calls, so after a new record both
	    	// readouts blink.
	    	if ((GameState.new_high_ct & 16) == 16)
	    		dis = false;	    		
	    }
	    
	    if (dis == true)
	    	DisplayVal(GameState.DistanceRecord, (idx >> 8) + 12, (idy >> 8) + 32, 0);
	    
	    idx = 102400; //400 * 256
	    idy = 10240; //40 * 256

	    Sprite.Draw( 27 << 8, idx, idy );
	    if (dis == true)
	    	DisplayVal(GameState.Distance, (idx >> 8) + 12, (idy >> 8) + 32, 0);    
	}
	
	public static void SetDisplayMetrics()
	{
		WindowManager wm = GameState.AppUita.getWindowManager();
        Display d = wm.getDefaultDisplay();
        scr_width = d.getWidth();
        scr_height = d.getHeight();
        x_adjust = 256;
        y_adjust = 256;
        char_width_dis = char_width;
        
        GameState.Log("width " + scr_width);
        GameState.Log("height " + scr_height);
        large_display = 0;
        if (scr_width != NORMAL_SCR_WIDTH || scr_height != NORMAL_SCR_HEIGHT) 
        {
        	GameState.Log("Large Screen!");
        	large_display = 1;
        	// x_adjust is a scale factor where 256 means 1. An 800 by 480 screen gives 426 and
        	// 384, and AdjustMetricH(480) then returns 798 after truncation.
        	x_adjust = scr_width;
        	x_adjust *= 256;
        	x_adjust /= NORMAL_SCR_WIDTH;
        	y_adjust = scr_height;
        	y_adjust *= 256;
        	y_adjust /= NORMAL_SCR_HEIGHT;
        	GameState.Log("wid_adjust: " + x_adjust);
        	GameState.Log("hgt_adjust: " + y_adjust);
        }
	}
	
	public static int AdjustMetricH(int x)
	{
		if (large_display != 0)
		{
			x *= x_adjust;
			x /= 256;
		}
		return x;
	}
	
	public static int AdjustMetricV(int y)
	{
		if (large_display != 0)
		{
			y *= y_adjust;
			y /= 256;
		}
		return y;
	}
	
	public static void StripForLargeScreens(Canvas canvas)
	{
		if (large_display == 1)
		{  
			Sprite.Draw(47 << 8, 549 << 8, 160 << 8);
		}	
	}			
}
