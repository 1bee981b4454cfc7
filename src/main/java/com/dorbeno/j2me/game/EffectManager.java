/*
 * Keeps short-lived sprite effects as plain int arrays. create adds jittered copies, process
 * counts their time down by the frame time and drops expired ones, and paint draws each one
 * centred and scaled.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.ImageSequence;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Short-lived sprites; an effect type's sprite is the sequence "fx" and the type */
public class EffectManager
{
	/**
	 * Half a second in 16.16. At 33 ms frames (2162 per frame) an effect is removed on its 16th
	 * process.
	 */
	public final static int cfpLifeTime = 32768;

	/** Per effect: type, x, y, scale, time left */
	public Vector<int[]> effects = new Vector<int[]>();
	private int[] fpPos = new int[2];

	public void create(int type, int count, int[] fpAtPos, int fpScale)
	{
		for (int i = 0; i < count; i++)
		{
			// Each copy is offset by up to 8 world pixels each way on both axes.
			effects.add(new int[] { type, fpAtPos[0] + (GameLogic.randRange(-8, 8) << 16),
					fpAtPos[1] + (GameLogic.randRange(-8, 8) << 16), fpScale, cfpLifeTime });
		}
	}

	public void process()
	{
		// Walking backward lets remove(i) run without skipping the next effect.
		for (int i = effects.size() - 1; i >= 0; i--)
		{
			if ((effects.get(i)[4] -= GameApp.fp_deltatime) <= 0)
				effects.remove(i);
		}
	}

	public void paint(Graphics g)
	{
		for (int[] effect : effects)
		{
			ImageSequence seq = GameObj.sprites.getImageSequence("fx" + effect[0]);
			fpPos[0] = effect[1];
			fpPos[1] = effect[2];
			TiledLevel.worldToScreenPos(GameObj.tempPos, fpPos);
			int w = (seq.getRectWidth(0) * effect[3]) >> 16;
			int h = (seq.getRectHeight(0) * effect[3]) >> 16;
			seq.drawImageStretched(g, 0, GameObj.tempPos[0] - (w >> 1), GameObj.tempPos[1] - (h >> 1), 0, w, h);
		}
	}
}
