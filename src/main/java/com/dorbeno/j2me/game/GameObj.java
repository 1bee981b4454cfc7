/*
 * Base for every game object, with position, velocity, rotation and scale in 16.16, a sprite set
 * and frame, collision masks and hit counters. process runs the AI hook and then integrates
 * movement by the frame time. paint draws the frame centred at the screen position, and damage
 * calls route into overridable hooks. The statics are shared by all objects, and GameScreen sets
 * them before any object is built.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** World units are base-screen pixels in 16.16, angles 16.16 degrees */
public abstract class GameObj
{
	public static GameScreen game;
	public static CollWorld world;
	/**
	 * Scratch screen position reused by every paint; ObjDebris.paint reads the value the base
	 * paint leaves here.
	 */
	public static int[] tempPos = new int[2];
	public static ImageSet sprites;

	public int objType;
	public int animSet;
	public int animState;
	public ImageSequence animSprite;
	public int aiState;
	public int[] fpPos = new int[2];
	public int[] fpVel = new int[2];
	public int fpRot, fpRotSpeed;
	public int fpScale = 65536;
	public int fpMass;
	public int material;
	public boolean facingRight;
	public boolean canRest;
	public int drawLayer;
	/**
	 * collideType is one bit number; collideTypeFlags is the mask of types this object accepts in
	 * CollWorld.
	 */
	public int collideType, collideTypeFlags;
	public CollBody collBody;
	public int numHitsToDestroy, numHitsToChangeState;
	public boolean instantDestructionHit;
	public boolean deleteRequested;
	/**
	 * Holds x and y of the top-left corner, then width and height, all in 16.16.
	 */
	public int[] fpSpriteExtents = new int[4];

	public GameObj()
	{
		reset();
	}

	public void reset()
	{
		deleteRequested = false;
	}

	public int[] getCollData()
	{
		// The sequence is named by the decimal animSet, and frame 0's unscaled clip size is used
		// whatever the state.
		ImageSequence seq = sprites.getImageSequence(Integer.toString(animSet));
		return new int[] { seq.getClipRectWidth(0), seq.getClipRectHeight(0) };
	}

	public void setAnimState(int state)
	{
		animState = state;
		// animState is a frame index within this one sequence.
		animSprite = sprites.getImageSequence(Integer.toString(animSet));
	}

	public void initExtents(boolean forceUpdate)
	{
		// Pixel size times 16.16 scale is already 16.16: a 40 px frame at scale 65536 gives
		// 40<<16.
		fpSpriteExtents[2] = animSprite.getClipRectWidth(animState) * fpScale;
		fpSpriteExtents[3] = animSprite.getClipRectHeight(animState) * fpScale;
		fpSpriteExtents[0] = fpPos[0] - (fpSpriteExtents[2] >> 1);
		fpSpriteExtents[1] = fpPos[1] - (fpSpriteExtents[3] >> 1);
	}

	public void setAIState(int state)
	{
		aiState = state;
	}

	public void process()
	{
		if (aiState == 3)
			aiUpdateStateWander();

		updateMovement();
	}

	protected void aiUpdateStateWander()
	{
	}

	protected void updateMovement()
	{
		int fpDeltaTime = GameApp.fp_deltatime;
		// Long math keeps velocity times delta from overflowing int: 100<<16 px/s over a delta of
		// 2162 moves about 3.3 px.
		fpPos[0] += (int) (((long) fpVel[0] * fpDeltaTime) >> 16);
		fpPos[1] += (int) (((long) fpVel[1] * fpDeltaTime) >> 16);
		fpRot += (int) (((long) fpRotSpeed * fpDeltaTime) >> 16);
	}

	public void paint(Graphics g)
	{
		if (animSprite == null)
			return;

		TiledLevel.worldToScreenPos(tempPos, fpPos);
		int w = (animSprite.getRectWidth(animState) * fpScale) >> 16;
		int h = (animSprite.getRectHeight(animState) * fpScale) >> 16;
		animSprite.drawImageStretched(g, animState, tempPos[0] - (w >> 1), tempPos[1] - (h >> 1), 0, w, h);
	}

	protected void drawTintedOverlay(Graphics g, ImageSequence sprite, int[] screenPos, int tint)
	{
		int w = (sprite.getRectWidth(animState) * fpScale) >> 16;
		int h = (sprite.getRectHeight(animState) * fpScale) >> 16;
		g.setColor(tint);
		g.fillRect(screenPos[0] - (w >> 1), screenPos[1] - (h >> 1), w, h);
	}

	public void inflictCollDamage(int dmg)
	{
	}

	public void inflictPointDamage(int dmg, boolean bulletHit, boolean heliBladeHit, boolean explosionHit, int[] fpHitPos)
	{
		// With numHitsToChangeState at 2, the first hit leaves 1 and only plays effects. The
		// second hit reaches 0 and changes state, going straight to the last state when
		// numHitsToDestroy is also spent.
		numHitsToDestroy--;
		if (--numHitsToChangeState > 0)
			triggerNextDamageState(false, true, bulletHit, explosionHit, fpHitPos);
		else
			triggerNextDamageState(numHitsToDestroy <= 0, false, bulletHit, explosionHit, fpHitPos);
	}

	public void triggerNextDamageState(boolean straightToLastState, boolean onlyFX, boolean bulletHit, boolean explosionHit, int[] fpDamagePos)
	{
	}

	public void requestDelete()
	{
		deleteRequested = true;
	}

	public void saveState(DataOutputStream oDS) throws IOException
	{
		// The order here must match loadState exactly; material, drawLayer, collBody and the other
		// unlisted fields are not saved.
		int[] values = { objType, animSet, animState, aiState, fpPos[0], fpPos[1], fpVel[0], fpVel[1], fpRot, fpRotSpeed,
				fpScale, fpMass, facingRight ? 1 : 0, collideType, collideTypeFlags, numHitsToDestroy, numHitsToChangeState };
		for (int v : values)
			oDS.writeInt(v);
	}

	public void loadState(DataInputStream iDS) throws IOException
	{
		objType = iDS.readInt();
		animSet = iDS.readInt();
		animState = iDS.readInt();
		aiState = iDS.readInt();
		fpPos[0] = iDS.readInt();
		fpPos[1] = iDS.readInt();
		fpVel[0] = iDS.readInt();
		fpVel[1] = iDS.readInt();
		fpRot = iDS.readInt();
		fpRotSpeed = iDS.readInt();
		fpScale = iDS.readInt();
		fpMass = iDS.readInt();
		facingRight = iDS.readInt() != 0;
		collideType = iDS.readInt();
		collideTypeFlags = iDS.readInt();
		numHitsToDestroy = iDS.readInt();
		numHitsToChangeState = iDS.readInt();

		// Rebuilds the sprite and extents from the restored values; collBody keeps the half-sizes
		// it was built with.
		setAnimState(animState);
		initExtents(false);
	}
}
