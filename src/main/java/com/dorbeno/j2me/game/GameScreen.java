/*
 * Owns one game session. process spawns planes on a random countdown, advances every object,
 * resolves collisions and removes deleted or far off-screen objects. It then updates effects and
 * the power bar and checks for game over. paint draws with any overlay screen last, touches go
 * only to that screen, and saveState/loadState persist the player and objects of objType 9.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScreen
{
	/** Objects this far past either side of the base screen are gone */
	public final static int cfpOutside = 64 << 16;

	public static EffectManager effects;
	public static boolean isGameOverSeq;
	static GameScreen instance;

	public ObjPlayer player;
	public Vector<GameObj> objs = new Vector<GameObj>();
	public PowerBarImage powerBar;
	public ScreenLayout screen;
	int framesToSpawn;

	public GameScreen()
	{
		instance = this;
		isGameOverSeq = false;
		effects = new EffectManager();
		// The statics must be set before the player is built, because ObjPlayer's constructor
		// reads sprites for its collision box.
		GameObj.game = this;
		GameObj.world = new CollWorld();
		GameObj.sprites = new ImageSet("/sprites.is", true);

		player = new ObjPlayer();
		addObj(player);
		GameObj.world.insertObjToCollWorld(player);

		powerBar = new PowerBarImage(GameObj.sprites.getImageSequence("powerbar"));
		powerBar.resetToMax();
	}

	public void addObj(GameObj obj)
	{
		objs.add(obj);
	}

	public void process()
	{
		if (isGameOverSeq)
			return;

		// framesToSpawn starts at 0, so the first frame spawns a plane; later planes come every 20
		// to 50 frames.
		if (--framesToSpawn <= 0)
		{
			framesToSpawn = GameLogic.randRange(20, 50);
			ObjFighterPlane plane = new ObjFighterPlane();
			// The plane starts 20 px off the left edge or 20 px past the right, inside the removal
			// margin.
			plane.fpPos[0] = GameLogic.randRange(0, 1) == 0 ? -(20 << 16) : (BaseScreen.cBaseWidth + 20) << 16;
			plane.fpPos[1] = GameLogic.randRange(80, 240) << 16;
			plane.init();
			addObj(plane);
		}

		// Size is re-read each pass, so objects added during processing, such as blasts or debris,
		// run this same frame.
		for (int i = 0; i < objs.size(); i++)
			objs.get(i).process();

		GameObj.world.process();

		for (int i = objs.size() - 1; i >= 0; i--)
		{
			GameObj obj = objs.get(i);
			// Only x is tested: an object more than 64 px left of 0 or right of 480 leaves both
			// lists.
			if (obj.deleteRequested || obj.fpPos[0] < -cfpOutside || obj.fpPos[0] > (BaseScreen.cBaseWidth << 16) + cfpOutside)
			{
				objs.remove(i);
				GameObj.world.removeObj(obj);
			}
		}

		effects.process();
		powerBar.setValue(player.fpHealth >> 16);

		if (player.fpHealth <= 0)
			openScreen(new UpsellScreen());
	}

	void openScreen(ScreenLayout newScreen)
	{
		if (screen != null)
			screen.close();

		screen = newScreen;
		screen.open();
	}

	public static void pushGameOverDialog()
	{
		instance.openScreen(new GameOverDialog());
	}

	public void paint(Graphics g)
	{
		g.setColor(0xFF3070B0);
		g.fillRect(0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight);

		for (GameObj obj : objs)
			obj.paint(g);

		effects.paint(g);
		powerBar.paint(g);
		g.setColor(0xFFFFFFFF);
		g.drawString("SCORE " + player.score, BaseScreen.displayWidth - BaseScreen.getScaledX(100), BaseScreen.getScaledY(16), 0);

		if (screen != null)
			screen.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		if (screen != null)
			screen.pointerPressed(x, y);
	}

	/**
	 * Layout is the player state, then each kept object's objType followed by its state, ending
	 * with 0.
	 */
	public void saveState(DataOutputStream oDS) throws IOException
	{
		player.saveState(oDS);
		for (GameObj obj : objs)
		{
			if (obj.objType == 9)
			{
				oDS.writeInt(obj.objType);
				obj.saveState(oDS);
			}
		}
		oDS.writeInt(0);
	}

	public void loadState(DataInputStream iDS) throws IOException
	{
		player.loadState(iDS);
		// Any tag other than 9 ends the loop. Each restored object becomes an ObjFighterPlane,
		// init is not called here, and it is added to both lists.
		while (iDS.readInt() == 9)
		{
			ObjPlane plane = new ObjFighterPlane();
			plane.loadState(iDS);
			addObj(plane);
			GameObj.world.insertObjToCollWorld(plane);
		}
	}

	static class GameOverDialog extends ScreenLayout
	{
		public void paint(Graphics g)
		{
			int x = displayWidth / 2 - getScaledX(60);
			int y = displayHeight / 2;
			g.setColor(0xFF000000);
			g.fillRect(x - getScaledX(20), y - getScaledY(50), getScaledX(160), getScaledY(90));
			g.setColor(0xFFFFFFFF);
			g.drawString("GAME OVER", x, y - getScaledY(20), 0);
			g.drawString("SCORE " + instance.player.score, x, y, 0);
			g.drawString("PLANES DESTROYED " + MissionManager.get().actionCounts[3], x, y + getScaledY(20), 0);
		}
	}
}
