/*
 * Boots the game activity under Robolectric, replays screen taps read from the launch.taps system
 * property, and after each step saves a PNG into target/launch and prints the score and health.
 * launch drives everything. Before each tap and each frame it asks top for the window currently on
 * top. top also sets the x0, y0 offset that both the tap coordinates and the dialog drawing use,
 * so it must run before either.
 */
package com.dorbeno.j2me.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game on Robolectric, the Android host here (see README); not in the test run */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameLauncher
{
	GameApp app;
	/**
	 * Screen position of the top window's corner, set only by top, and zero when no dialog shows.
	 */
	int x0, y0;

	/** The window on top, and its place on the screen */
	View top()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
		{
			x0 = y0 = 0;
			return app.view;
		}
		View decor = dialog.getWindow().getDecorView();
		// Centres the dialog in the game view: with a 480-wide view and a 300-wide decor, x0 is
		// 90.
		x0 = (app.view.getWidth() - decor.getWidth()) / 2;
		y0 = (app.view.getHeight() - decor.getHeight()) / 2;
		return decor;
	}

	@Test
	public void launch() throws Exception
	{
		app = Robolectric.setupActivity(GameApp.class);
		new File("target/launch").mkdirs();
		String taps = System.getProperty("launch.taps", "");
		// Taps come as "x,y;x,y". An empty property gives no taps, so only step 0 runs.
		String[] tap = taps.isEmpty() ? new String[0] : taps.split(";");
		Bitmap bitmap = Bitmap.createBitmap(app.view.getWidth(), app.view.getHeight(), Bitmap.Config.ARGB_8888);

		// Step 0 is the launch itself and step n replays tap n-1, hence the inclusive bound.
		for (int step = 0; step <= tap.length; step++)
		{
			if (step > 0)
			{
				String[] xy = tap[step - 1].split(",");
				View view = top();
				long now = SystemClock.uptimeMillis();
				// Screen coordinates are shifted by the top window's offset so that a tap lands in
				// the dialog's own space.
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
					view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]) - x0, Float.parseFloat(xy[1]) - y0, 0));
			}
			// A device draws every frame
			for (int frame = (step == 0 ? Integer.parseInt(System.getProperty("launch.seconds", "10")) : 1) * 30; frame > 0; frame--)
			{
				// Step 0 runs launch.seconds (default 10) times 30 frames of 33 ms, about thirty a
				// second. Later steps run a single frame after their tap.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
				Canvas canvas = new Canvas(bitmap);
				app.view.draw(canvas);
				// The game view is drawn first, then any dialog over it at its centred offset.
				View view = top();
				canvas.translate(x0, y0);
				if (view != app.view)
					view.draw(canvas);
			}
			File png = new File("target/launch/step-" + step + ".png");
			try (FileOutputStream out = new FileOutputStream(png))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// fpHealth is shifted right 16 to print only its whole part.
			System.out.println(png + ": score " + app.game.player.score + ", health " + (app.game.player.fpHealth >> 16));
		}
	}
}
