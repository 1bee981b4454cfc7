/*
 * Robolectric tests that drive the whole app through its real activity. The main looper advances
 * in 33 ms steps so the posted frame loop runs, and the view draws into a 480×320 bitmap whose
 * pixels are checked. The configured screen matches the base size, so world pixels equal screen
 * pixels. Helpers add and list planes, ask the shadow SoundPool whether a sound file was played,
 * and send taps.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.j2meGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameAppTest
{
	ActivityController<GameApp> controller;
	GameApp app;
	GameScreen game;
	Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	@Before
	public void start()
	{
		// setup runs the lifecycle through resume, so the frame runnable is already posted.
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		game = app.game;
	}

	/** Runs frames, drawing each as a device does */
	void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Advancing the clock one interval lets the pending frame run; the view is then drawn
			// as onDraw would be.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			app.view.draw(new Canvas(screen));
		}
	}

	ObjPlane plane(int x, int y)
	{
		ObjFighterPlane plane = new ObjFighterPlane();
		plane.fpPos[0] = x << 16;
		plane.fpPos[1] = y << 16;
		// Follows GameScreen's spawn order: position, then init, then addObj.
		plane.init();
		game.addObj(plane);
		return plane;
	}

	List<ObjPlane> planes()
	{
		List<ObjPlane> planes = new ArrayList<ObjPlane>();
		for (GameObj obj : game.objs)
			if (obj instanceof ObjPlane)
				planes.add((ObjPlane) obj);
		return planes;
	}

	boolean played(int sfx)
	{
		// A sound is identified by the cache copy GameSoundManager.init made for its number.
		return shadowOf(GameSoundManager.pool).wasPathPlayed(new File(app.getCacheDir(), "sfx" + sfx + ".wav").getPath());
	}

	void tap(int x, int y)
	{
		// The tap goes through dispatchTouchEvent so that GameApp's onTouchEvent decides what
		// reaches the game.
		app.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void spawnedPlanesFlyLevelAtThePlayer()
	{
		frames(1);
		ObjPlane spawned = planes().get(0);
		// A spawned plane faces right exactly when it starts left of the player.
		assertEquals(spawned.fpPos[0] < game.player.fpPos[0], spawned.facingRight);

		ObjPlane plane = plane(400, 100);
		plane.fpVel[0] = 0;
		plane.fpVel[1] = 50 << 16;
		plane.fpRot = 350 << 16;
		frames(10);
		// Within ten frames the plane is level at 0 degrees and flies left at full speed.
		assertEquals(-plane.fpMaxSpeed, plane.fpVel[0]);
		assertEquals(0, plane.fpVel[1]);
		assertEquals(0, plane.fpRot);
		assertTrue(plane.fpPos[0] < 400 << 16);
	}

	@Test
	public void instantDestructionHitExplodesPlaneAndChainsThroughTheBlast()
	{
		ObjPlane plane = plane(240, 100), near = plane(270, 100);
		game.player.fpHealth = 50 << 16;
		int kills = MissionManager.get().actionCounts[3];
		// Ram damage alone leaves the plane in place after a frame.
		plane.inflictCollDamage(100);
		frames(1);
		assertTrue(game.objs.contains(plane));

		// The 10 px blast reaches only the first plane, and the second is 30 px away. Yet both
		// leave both lists, and score, health and kill count each show two destructions.
		ObjBlastRadius.spawn(0, plane.fpPos, 10 << 16);
		frames(3);
		assertFalse(game.objs.contains(plane) || game.objs.contains(near));
		assertFalse(GameObj.world.objs.contains(plane) || GameObj.world.objs.contains(near));
		assertEquals(200, game.player.score);
		assertEquals(70 << 16, game.player.fpHealth);
		assertEquals(kills + 2, MissionManager.get().actionCounts[3]);
		assertTrue(played(1) && played(17));
		assertTrue(game.objs.lastElement() instanceof ObjDebris);
	}

	@Test
	public void bulletHitThatChangesNoStateRicochets()
	{
		ObjPlane plane = plane(240, 100);
		int effects = GameScreen.effects.effects.size();
		// A non-bullet hit adds no effects, while a bullet hit that changes no state adds four and
		// plays sound 60 or 61.
		plane.inflictPointDamage(1, false, false, false, plane.fpPos);
		assertEquals(effects, GameScreen.effects.effects.size());
		plane.inflictPointDamage(1, true, false, false, plane.fpPos);
		assertEquals(effects + 4, GameScreen.effects.effects.size());
		assertTrue(played(60) || played(61));
	}

	@Test
	public void overlayTintIsPaintedOverTheSprite()
	{
		ObjPlane plane = plane(240, 100);
		app.view.draw(new Canvas(screen));
		// At scale 1 the plane's world position is this screen pixel; setting a tint replaces its
		// colour.
		assertEquals(0xFFB03030, screen.getPixel(240, 100));
		plane.overlayTint = 0xFF00FF00;
		app.view.draw(new Canvas(screen));
		assertEquals(0xFF00FF00, screen.getPixel(240, 100));
	}

	@Test
	public void pauseSavesPlanesAndANewStartRestoresThem()
	{
		frames(60);
		game.player.score = 123;
		List<ObjPlane> saved = planes();
		// Pausing writes the save file, and a fresh activity loads it in onCreate.
		controller.pause().stop().destroy();

		// Created only: no frame has run since the restore
		game = Robolectric.buildActivity(GameApp.class).create().get().game;
		List<ObjPlane> restored = planes();
		assertEquals(123, game.player.score);
		assertEquals(saved.size(), restored.size());
		for (int i = 0; i < saved.size(); i++)
		{
			// Planes come back in saved order with the same positions, and they are registered for
			// collision again.
			assertEquals(saved.get(i).fpPos[0], restored.get(i).fpPos[0]);
			assertEquals(saved.get(i).fpPos[1], restored.get(i).fpPos[1]);
			assertTrue(GameObj.world.objs.contains(restored.get(i)));
		}
	}

	@Test
	public void rammingPlanesLowerHealthUntilGameOver()
	{
		// The plane sits on the player's start position, so their boxes overlap on the first
		// frame.
		ObjPlane plane = plane(60, 160);
		frames(1);
		assertTrue(game.player.fpHealth < ObjPlayer.cfpMaxHealth);

		game.player.fpHealth = 1 << 16;
		frames(5);
		assertTrue(GameScreen.isGameOverSeq && game.screen instanceof UpsellScreen);
		int x = plane.fpPos[0];
		// Once the game-over flag is set, process returns early, so the plane stops moving.
		frames(2);
		assertEquals(x, plane.fpPos[0]);
	}

	@Test
	public void powerBarStepsTowardHealthAndFlashes()
	{
		// Clearing planes and delaying spawns keeps rams from changing the health under test.
		for (ObjPlane plane : planes())
			plane.requestDelete();
		game.framesToSpawn = 100;
		game.player.fpHealth = 50 << 16;
		frames(1);
		// Samples the power bar after one frame and after sixty, as it steps toward half health.
		assertEquals(0xFF30D030, screen.getPixel(190, 8));
		frames(60);
		assertEquals(0xFF303030, screen.getPixel(190, 8));

		game.player.awardPointsAndSpawnEnergyBall(0, 0, game.player.fpPos, false, false, true);
		frames(1);
		int red = screen.getPixel(150, 12) >> 16 & 0xFF;
		frames(7);
		int faded = screen.getPixel(150, 12) >> 16 & 0xFF;
		// The red channel drops between frames 1 and 8 yet stays above 0x30.
		assertTrue(red > faded && faded > 0x30);
		frames(23);
		// Later the sampled pixel shows the background fill that GameScreen.paint uses.
		assertEquals(0xFF3070B0, screen.getPixel(95, 20));
	}

	@Test
	public void upsellButtonsAnswerTapsAndImagesFollowTheScreen()
	{
		game.player.fpHealth = 0;
		frames(1);
		UpsellScreen upsell = (UpsellScreen) game.screen;
		assertNotNull(upsell.gfxBuy.getImage(0));
		// A tap in the middle hits no control, so the screen stays.
		tap(240, 100);
		assertEquals(upsell, game.screen);

		// The left button starts an activity, moves to the game-over dialog and unloads the upsell
		// images; reopening the screen reloads them.
		tap(100, 270);
		assertEquals("market://details?id=com.example.game", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(game.screen instanceof GameScreen.GameOverDialog);
		assertNull(upsell.gfxBuy.getImage(0));

		game.openScreen(upsell);
		assertNotNull(upsell.gfxBuy.getImage(0));
		// The right button starts nothing but also moves to the game-over dialog.
		tap(380, 270);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(game.screen instanceof GameScreen.GameOverDialog);
	}

	@Test
	public void gameOverDialogPrintsScoreAndPlanesDestroyed()
	{
		List<String> printed = new ArrayList<String>();
		// Records each string instead of drawing it, so the dialog's text can be checked.
		j2meGraphics g = new j2meGraphics()
		{
			public void drawString(String str, int x, int y, int anchor)
			{
				printed.add(str);
			}
		};
		g.setCanvas(new Canvas(screen));
		game.player.score = 300;
		GameScreen.pushGameOverDialog();
		game.paint(g);
		assertTrue(printed.contains("GAME OVER") && printed.contains("SCORE 300"));
		assertTrue(printed.contains("PLANES DESTROYED " + MissionManager.get().actionCounts[3]));
	}
}
