/*
 * Hosts the game: the activity inflates the layout that holds the surface view, starts looping
 * background music, and stores the view's touch events in static fields. The render thread reads
 * those fields once per frame through UpdateInput, GetPressed and GetX/GetY. The activity also
 * keeps the bobbing-background offset that the view's draw routine advances, and toggles the
 * music, haptic and sound-effect flags kept in GameState. It shows scores when the view's handler
 * passes a request to ShowScore on the main thread. Lifecycle callbacks save and reload
 * preferences through GameState, and onStop stops the render thread and marks the view
 * BackFromPause.
 */
package com.zenbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.scoreninja.adapter.ScoreNinjaAdapter;

public class ZenbeVia extends Activity implements View.OnTouchListener {
	private UitaView mUitaView;
	private static MediaPlayer mp;
	public static int BG_YOffset = 0;
	public static final String PrivateKey = "YOUR_SCORENINJA_PRIVATE_KEY";

	public static final String UitaFullPrefs = "uitafullprefs";
	public static final String AppID = "YOUR_SCORENINJA_APP_ID";
	private static Vibrator Vibe;

	private UitaView.UitaThread mUitaThread;
	public float fUpdate;
	public static float roll = 0;
	public static float pitch = 0;
	public static float yaw = 0;

	public static int __CHEAT__ = 0;

	public static int TouchX = -100;
	public static int TouchY;
	/**
	 * Touched is 1 while a finger is down and 0 after it lifts. It is written by onTouch on the UI
	 * thread and read by the render thread without locking.
	 */
	public static int Touched = 0;
	public static int TouchedDebounce = 0;
	public static int Touched_old = 0;

	public ScoreNinjaAdapter scoreNinjaAdapter;

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uitafull_layout);

		mUitaView = findViewById(R.id.zenbevia);

		mUitaThread = mUitaView.getThread();
		scoreNinjaAdapter = new ScoreNinjaAdapter(this, AppID, PrivateKey);

		GameState.AppUita = this;
		GFX.SetDisplayMetrics();
		if (savedInstanceState == null) {
			GameState.Log(">>>>                            SIS NULL");
			mUitaView.SIS_Flag = false;
			GameState.ShowPointer = true;
		} else {
			GameState.Log(">>>>                            SIS NON-NULL");
			mUitaView.SIS_Flag = true;
		}

	    GameState.GetPrefs(this);

		// OC_Flag tells surfaceCreated that this surface follows a fresh onCreate, so it clears
		// the flag and starts the thread unless BackFromPause is set.
		mUitaView.OC_Flag = true;
		Vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		if (mUitaView.BackFromPause && mUitaView.SIS_Flag) {
			 finish();
		}

		mUitaView.setOnTouchListener(this);

		// Playback always starts here, muted when MusicOn is false, so ToggleMusic only has to
		// change the volume of a track that is already looping.
		mp = MediaPlayer.create(ZenbeVia.this, R.raw.drunkensailor);
		if (GameState.MusicOn == true) {
			mp.setVolume(0.15f, 0.15f);
		} else {
			mp.setVolume(0.0f, 0.0f);
		}
		mp.setLooping(true);
		mp.start();

	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameState.Log("OnActivityResult called");
		super.onActivityResult(requestCode, resultCode, data);
		scoreNinjaAdapter.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		GameState.SetPrefs(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {

		super.onRestoreInstanceState(inState);

		GameState.GetPrefs(this);

	}

	/**
	 * Muting sets the volume to zero instead of stopping, so the looping track keeps its position;
	 * unmuting uses 0.25, louder than the 0.15 set in onCreate.
	 */
	public static void ToggleMusic() {
		if (GameState.MusicOn == true) {
			mp.setVolume(0.0f, 0.0f);
			GameState.MusicOn = false;
		} else {
			mp.setVolume(0.25f, 0.25f);
			GameState.MusicOn = true;
		}

	}

	public static void ToggleHaptic() {
		if (GameState.HapticOn == true) {
			GameState.HapticOn = false;
		} else {
			GameState.HapticOn = true;
			// HapticOn is set before this call because vibrate(long) checks it, so the 100 ms
			// pulse confirms the toggle.
			vibrate(100);
		}

	}

	public static void ToggleSFX() {
		if (GameState.SFXOn == true) {
			GameState.SFXOn = false;
		} else {
			GameState.SFXOn = true;
			Audio.playSound(Audio.SFX_Yeah);
		}

	}

	public void EndApp() {
		this.finish();
	}

	/**
	 * Only the coordinates and the Touched flag are recorded; the render thread samples them on
	 * its next frame, so several moves between frames leave only the last position.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			TouchX = (int) event.getX();
			TouchY = (int) event.getY();
			Touched = 1;

			GameState.Log("pressed screen at " + TouchX + "," + TouchY);

			break;

		case MotionEvent.ACTION_MOVE:
			TouchX = (int) event.getX();
			TouchY = (int) event.getY();

			break;

		case MotionEvent.ACTION_UP:
			Touched = 0;

		}

		// Every touch event holds the UI thread for 16 ms before the event is consumed by
		// returning true.
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void UpdateInput() {

		// This gives a one-frame press edge: with old 0 and new 1, ~0 & 1 = 1; with old 1 and new
		// 1, ~1 & 1 = 0; so GetPressedDebounce is 1 only on the first frame of a press.
		TouchedDebounce = ((~Touched_old) & (Touched));
		Touched_old = Touched;
	}

	public static int GetPressed() {
		return Touched;
	}

	public static int GetPressedDebounce() {
		return TouchedDebounce;
	}

	public static int GetX() {
		return TouchX;
	}

	public static int GetY() {
		return TouchY;
	}

	private static int[] bgoffsets = new int[30];
	private static int BG_YOffset_Pos = 0;
	private static int genct = 0;

	static {

		bgoffsets[4] = 1;
		bgoffsets[5] = 1;
		bgoffsets[6] = 1;
		bgoffsets[7] = 2;
		bgoffsets[8] = 2;
		bgoffsets[9] = 3;
		bgoffsets[10] = 4;
		bgoffsets[11] = 4;
		bgoffsets[12] = 5;
		bgoffsets[13] = 5;
		bgoffsets[14] = 5;
		bgoffsets[15] = 6;
		bgoffsets[16] = 6;
		bgoffsets[17] = 6;
		bgoffsets[18] = 6;
		bgoffsets[19] = 5;
		bgoffsets[20] = 5;
		bgoffsets[21] = 5;
		bgoffsets[22] = 4;
		bgoffsets[23] = 4;
		bgoffsets[24] = 3;
		bgoffsets[25] = 2;
		bgoffsets[26] = 2;
		bgoffsets[27] = 1;
		bgoffsets[28] = 1;
		bgoffsets[29] = 1;

	}

	/**
	 * The table position advances on every third call and wraps after index 29. One full cycle
	 * therefore takes 30 × 3 = 90 calls, and indices 0 to 3 give offset 0.
	 */
	public static void UpdateBG_YOffset() {
		genct++;
		if (genct > 2) {
			genct = 0;
			BG_YOffset_Pos++;
			if (BG_YOffset_Pos >= 30)
				BG_YOffset_Pos = 0;
			BG_YOffset = bgoffsets[BG_YOffset_Pos];
		}
	}

	public static int GetBG_YOffset() {
		return BG_YOffset;
	}

	public static void vibrate() {
		vibrate(30);
	}

	/**
	 * Vibe is assigned in onCreate, so this must not be called before the activity is created.
	 */
	public static void vibrate(long m) {
		if (GameState.HapticOn == true) {
			Vibe.vibrate(m);
		}
	}

	protected void onStart() {
		GameState.Log(">>>> onStart() called");
		super.onStart();
	}

	protected void onRestart() {
		GameState.Log(">>>> onRestart() called");
		super.onRestart();
		mp.start();
	}

	protected void onResume() {
		GameState.Log(">>>> onResume() called");
		super.onResume();
        GameState.GetPrefs(this);

		// hs_flag counts down by one on each resume and never goes below zero here; onStop resets
		// it to 0.
		if (GameState.hs_flag > 0)
			GameState.hs_flag--;
	}

	protected void onPause() {
		GameState.Log(">>>> onPause() called");
		super.onPause();
        GameState.SetPrefs(this);
		Audio.stopAllSound();
	}

	protected void onStop() {
		GameState.Log(">>>> onStop() called");
		super.onStop();
		// Clearing the running flag lets the render loop exit after its current frame.
		// BackFromPause then stops surfaceCreated from restarting the thread while OC_Flag is set.
		mUitaView.getThread().setRunning(false);
		mUitaView.BackFromPause = true;
		mp.pause();
		GameState.hs_flag = 0;
	}

	protected void onDestroy() {
		GameState.Log(">>>> onDestroy() called");
		super.onDestroy();
        GameState.SetPrefs(this);
		mp.release();
	}


	/**
	 * This runs on the main thread, reached through the message that UitaView.Scores posts to the
	 * view's handler.
	 */
	public void ShowScore(int score) {
		scoreNinjaAdapter.show(score);
		
	}

}
