/*
 * Short-lived falling fragments. spawn scatters pieces around a point with outward and upward
 * speed, process adds gravity before the base movement and deletes each piece after one second,
 * and paint can lay a tint over the sprite.
 */
package com.dorbeno.j2me.game;

import javax.microedition.lcdui.Graphics;

public class ObjDebris extends GameObj
{
	public final static int cfpGravity = 300 << 16;
	public final static int cfpLifeTime = 65536;

	public int fpLife = cfpLifeTime;
	public int overlayTint;

	public static void spawn(int animSet, int count, int[] fpPos, int fpExtX, int fpExtY, int fpScale, int frame)
	{
		spawn(animSet, count, fpPos, fpExtX, fpExtY, fpScale, frame, 0, 0);
	}

	public static void spawn(int animSet, int count, int[] fpPos, int fpExtX, int fpExtY, int fpScale, int frame, int layer, int tint)
	{
		for (int i = 0; i < count; i++)
		{
			ObjDebris debris = new ObjDebris();
			debris.animSet = animSet;
			debris.fpScale = fpScale;
			debris.drawLayer = layer;
			debris.overlayTint = tint;

			int fpOffsetX = GameLogic.randRange(-fpExtX, fpExtX);
			int fpOffsetY = GameLogic.randRange(-fpExtY, fpExtY);
			debris.fpPos[0] = fpPos[0] + fpOffsetX;
			debris.fpPos[1] = fpPos[1] + fpOffsetY;
			// Velocity is four times the offset per second, so a piece 5 px right moves right at
			// 20 px/s, with 60 px/s more upward.
			debris.fpVel[0] = fpOffsetX * 4;
			debris.fpVel[1] = fpOffsetY * 4 - (60 << 16);
			debris.fpRotSpeed = GameLogic.randRange(-360, 360) << 16;

			// Frame 0 is set first so animSprite exists for the random frame count below.
			debris.setAnimState(0);
			debris.setAnimState(frame < 0 ? GameLogic.randRange(0, debris.animSprite.getNumFrames() - 1) : frame);
			game.addObj(debris);
		}
	}

	public void process()
	{
		fpVel[1] += (int) (((long) cfpGravity * GameApp.fp_deltatime) >> 16);
		super.process();

		fpLife -= GameApp.fp_deltatime;
		if (fpLife <= 0)
			requestDelete();
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		// This uses tempPos as super.paint left it, so it must follow that call; a tint of 0 draws
		// nothing.
		if (overlayTint != 0)
			drawTintedOverlay(g, animSprite, tempPos, overlayTint);
	}
}
