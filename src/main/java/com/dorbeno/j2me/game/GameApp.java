/*
 * Android activity that runs the game. A main-thread handler repeats a frame every 33 ms that
 * measures elapsed time, advances the game and requests a redraw. The view paints in onDraw,
 * resets display scaling on resize and forwards touches. onCreate restores any save file, onResume
 * starts the loop, and onPause stops it and writes the save.
 */
package com.dorbeno.j2me.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.j2meGraphics;
import javax.microedition.midlet.MIDlet;

public class GameApp extends MIDlet
{
	public final static String cSaveFile = "game.sav";

	public static GameApp instance;
	/** The last frame's time in 16.16 seconds */
	public static int fp_deltatime;

	GameScreen game;
	View view;
	private j2meGraphics graphics = new j2meGraphics();
	private Handler handler = new Handler(Looper.getMainLooper());
	private long lastFrameTime;

	private Runnable frame = new Runnable()
	{
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			// Milliseconds become 16.16 seconds: a 33 ms gap gives (33<<16)/1000 = 2162.
			fp_deltatime = (int) (((now - lastFrameTime) << 16) / 1000);
			lastFrameTime = now;
			game.process();
			view.invalidate();
			// Posting from inside run keeps exactly one frame pending, which onPause's
			// removeCallbacks cancels.
			handler.postDelayed(this, 33);
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		GameSoundManager.init(this);
		game = new GameScreen();

		if (getFileStreamPath(cSaveFile).exists())
		{
			try (DataInputStream in = new DataInputStream(openFileInput(cSaveFile)))
			{
				game.loadState(in);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}

		view = new View(this)
		{
			protected void onDraw(Canvas canvas)
			{
				graphics.setCanvas(canvas);
				game.paint(graphics);
			}

			protected void onSizeChanged(int w, int h, int oldw, int oldh)
			{
				BaseScreen.setDisplaySize(w, h);
				game.powerBar.initialise();
			}

			public boolean onTouchEvent(MotionEvent event)
			{
				// Only the initial press reaches the game; returning true still consumes moves and
				// releases.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					game.pointerPressed((int) event.getX(), (int) event.getY());
				return true;
			}
		};
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}

	protected void onResume()
	{
		super.onResume();
		// Resetting the clock keeps the paused time out of the first delta.
		lastFrameTime = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	protected void onPause()
	{
		super.onPause();
		handler.removeCallbacks(frame);

		// MODE_PRIVATE overwrites any earlier save; a write failure is rethrown unchecked.
		try (DataOutputStream out = new DataOutputStream(openFileOutput(cSaveFile, Context.MODE_PRIVATE)))
		{
			game.saveState(out);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
