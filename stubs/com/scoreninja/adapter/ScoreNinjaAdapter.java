/*
 * Stand-in for the ScoreNinja score-board service, whose app and server can't be had here. It
 * answers that the score-board app is not installed, and logs each score handed to show().
 */
package com.scoreninja.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScoreNinjaAdapter {

	public ScoreNinjaAdapter(Activity activity, String appId, String privateKey) {
	}

	/** The score-board app is never on this device. */
	public boolean isInstalled(Context context) {
		return false;
	}

	public void show(int score) {
		Log.i("ScoreNinja", "score " + score);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
