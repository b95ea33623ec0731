package com.zenbevia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

/**
 * SurfaceHandler Class
 */
class UitaView extends SurfaceView implements SurfaceHolder.Callback {

	/** Context the view was created with. */
	public static Context ViewContext = null;

	private static Handler handler;
	private Bitmap mBackgroundImage;

	public boolean BackFromPause = false;
	public boolean OC_Flag = false;
	public boolean SIS_Flag = false;

	private static UitaThread thread;

	/**
	 * Constructor
	 */
	public UitaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		ViewContext = context;

		// create the two handlers
		
		handler = new Handler() {
			private boolean first = true;
			public void handleMessage(Message m) {
				super.handleMessage(m);
				// Scores() sends arg1 999. The score screen is then shown from this handler, which
				// was created on the thread that built the view.
				if (m.arg1 == 999) {
					GameState.AppUita.ShowScore(GameState.Distance);
				}
			}
		};
		
		
		thread = new UitaThread(holder, context, new Handler());

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (!this.SIS_Flag) {
			GameState.Log("Initialise TASKMANAGER, SPRITE, AUDIO!!");
			TaskManager.Init(0);
			Audio.Init(context);
			mBackgroundImage = BitmapFactory.decodeResource(context
					.getResources(), R.drawable.shipbg1);
			 
		}
		
	}

	public UitaThread getThread() {
		return thread;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean keyused = false;
		GameState.Log("keydown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				// Build.VERSION.SDK is parsed as a number. BackPressed is set here only on API
				// level 3 or lower. Otherwise keyused stays false and the key goes to the default
				// handling.
				float f = Float.valueOf(Build.VERSION.SDK.trim()).floatValue();
				if (f <= 3.0) {
					keyused = onBackPressed();
				}
			}
		}
		return keyused ? true : super.onKeyDown(keyCode, event);
	}

	public boolean onBackPressed() {
		GameState.BackPressed = true;
		GameState.Log("BACK PRESSED");
		return true;
	}

	/**
	 * Standard override to get key-press events.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return thread.doKeyUp(keyCode, msg);
	}

	/**
	 * Standard window-focus override. Pauses the thread when focus is lost.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus)
			thread.pause();
	}

	public void setTextView(TextView textView) {
	}

	/**
	 * Standard override for the size of the window.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		thread.setSurfaceSize(width, height);

	}

	/**
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		// The first surface after onCreate starts the loop only if the view is not back from a
		// pause. Any later surface always starts it.
		boolean nt = false;
		if (OC_Flag) {
			OC_Flag = false;
			if (!BackFromPause) {
				nt = true;
			}
		} else {
			nt = true;
		}
		if (nt) {

			// A Java thread can only be started once, so a finished thread is replaced before
			// start().
			if (thread.getState() == Thread.State.TERMINATED) {
				thread = new UitaThread(holder, getContext(), new Handler());
			}

			// Setting the clock 100 ms ahead makes updatePhysics report zero interpolation until
			// that time passes.
			thread.mLastTime = System.currentTimeMillis() + 100;
			thread.setRunning(true);
			thread.start();
		}
	}

	public static void Scores() {
		Message m = new Message();
		 m.arg1=999;
		handler.sendMessage(m);
	}
	
	/**
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		GameState.Log("surfaceDestroy() called");
		boolean retry = true;
		thread.setRunning(false);
		// Must not return while the loop may still draw. An interrupted join is retried until the
		// thread has exited.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**************************************************************************
	 * THREAD HANDLER CLASS
	 */

	class UitaThread extends Thread {
		public static final float STANDARD_MILLISECONDS_PER_FRAME = 30.0f;

		private long mLastTime;
		private int mMode;
		public boolean mRun = false;
		private Context mContext;
		private SurfaceHolder mSurfaceHolder;

		public UitaThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			mSurfaceHolder = surfaceHolder;
			mContext = context;
		}

		public void doStart() {
			synchronized (mSurfaceHolder) {
				mLastTime = System.currentTimeMillis() + 100;

			}
		}

		public void pause() {
			synchronized (mSurfaceHolder) {
			}
		}

		/**
		 * This is the main run method of the thread
		 */
		public void run() {

			while (mRun) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);

					// The frame runs under the holder lock, which the key and size handlers also
					// take.
					synchronized (mSurfaceHolder) {
						updatePhysics();

						ZenbeVia.UpdateInput();

						TaskManager.Update(c);

					}
				} finally {

					// lockCanvas can return null, and only a locked canvas may be posted. The
					// finally block releases the canvas even if the update throws.
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		public void setRunning(boolean b) {
			mRun = b;
		}

		public void setSurfaceSize(int width, int height) {
			synchronized (mSurfaceHolder) {
				GameState.Log("ssize:" + width);
			}
		}

		public void unpause() {
			// Move the real time clock up to now
			synchronized (mSurfaceHolder) {
				mLastTime = System.currentTimeMillis() + 100;
			}

		}

		boolean doKeyDown(int keyCode, KeyEvent msg) {
			synchronized (mSurfaceHolder) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					GameState.BackPressed = true;
					handled = true;

				}
				return handled;
			}
		}

		boolean doKeyUp(int keyCode, KeyEvent msg) {
			synchronized (mSurfaceHolder) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					GameState.BackPressed = false;
					handled = true;
				}
				return handled;
			}
		}

		/**
		 * Draws the bobbing ship background to the provided Canvas.
		 */
		private void doDraw(Canvas canvas) {
			float t = 0;
			if (GameState.ShowShipBG == 1) {
				ZenbeVia.UpdateBG_YOffset();
				// The offset is negated, so the bitmap rises 0 to 6 pixels as the table value
				// grows.
				t = -ZenbeVia.GetBG_YOffset();
				canvas.drawBitmap(mBackgroundImage, 0, t, null);
			}
		}

		/**
		 * Computes the elapsed-time interpolation factor for sprites.
		 */
		private void updatePhysics() {
			/*
			 * Compute the (real) elapsed time since the last step
			 */

			long now = System.currentTimeMillis();

			// While the clock is ahead of now, the interpolation factor is 0 and mLastTime is left
			// unchanged.
			if (mLastTime > now) {
				Sprite.interUpdate = 0;
				return;
			}

			// compute how much time has passed, in units of our target frame
			// rate
			float elapsed = (now - mLastTime)
					/ STANDARD_MILLISECONDS_PER_FRAME;

			// unit is fraction of time step - convert to fixed point, 8-bit
			Sprite.interUpdate = (int) (elapsed * 256.0f);

			mLastTime = now;

		}

	}

}
