/*
 * Defines the shared behaviour of enemy planes that fly level towards the player, plus a
 * bought-version prompt screen and an animated power bar. initPlaneCommon sets up a plane facing
 * the player and hands it to the AI in state 3, whose wander update steers it each frame until
 * forceExplode is set. Damage handlers only set that flag, so destruction happens on the plane's
 * own next wander update through explode(), which spawns effects, awards points and deletes it.
 * saveState and loadState must write and read the same fields in the same order.
 */
package com.dorbeno.j2me.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class ObjPlane extends GameObj
{
	//Constants
	public final static int cNumHitPoints = 10;
	public final static int cfpDefaultPlaneMass = 5 << 16;
	/**
	 * Every collision type bit is set except bits 8 and 9.
	 */
	public final static int cCollideMask = ~((1 << 8) | (1 << 9));
	/**
	 * 8.0 in 16.16 fixed point; it scales both the acceleration and the damping below.
	 */
	public final static int cfpInertiaBlend = 8 << 16;
	
	public ObjPlane()
	{
		// Created for every plane, even without collision, because loadState can call initInstance
		// on it.
		collBody = new CollBody();
	}

	public void reset()
	{
		super.reset();
		
		forceExplode = false;
	}
	
	public int fpMaxSpeed;
	public int pointsForKilling;
	public int fpHealthForKilling;
	public int overlayTint;
	
	protected void initPlaneCommon(int initAnimSet, int fpInitScale, int fpInitSpeed, int initPointsForKilling, int fpInitHealthForKilling, int initOverlayTint, boolean enableCollision)
	{	
		fpScale = fpInitScale;
		fpMaxSpeed = fpInitSpeed;
		
		objType = 9;
		animSet = initAnimSet;
		
		fpMass = cfpDefaultPlaneMass;
		material = 2;
		
		if (enableCollision)
		{
			collideType = 3;
			// The collision body must be initialised before initExtents and before insertion into
			// the collision world.
			collideTypeFlags = cCollideMask;
		}
		else
			collideType = 0;
		
		//Initiate hit points
		numHitsToDestroy = cNumHitPoints;
		numHitsToChangeState = cNumHitPoints;
		
		//Set points
		pointsForKilling = initPointsForKilling;
		fpHealthForKilling = fpInitHealthForKilling;
		
		//Set initial facing
		facingRight = fpPos[0] < game.player.fpPos[0];	
		
		//Launched initially as a straight horizontal line towards the player
		fpVel[0] = facingRight ? fpInitSpeed : -fpInitSpeed;
		fpVel[1] = 0;

		if (enableCollision)
			collBody.initInstance(getCollData(), this);
		
		canRest = false;

		setAnimState(1);
		initExtents(false);
		
		if (enableCollision)
			world.insertObjToCollWorld(this);
		
		overlayTint = initOverlayTint;
		
		drawLayer = 0;
		setAIState(3);
	}
	
	public boolean forceExplode;
	
	protected void updateBasicMovement()
	{
		// Velocity is steered towards a level flight at fpMaxSpeed in the facing direction. The
		// step scales with the speed, for example fpMaxSpeed 2.0 (131072) gives fpAccel 16.0, and
		// at a deltatime of 0.0625 (4096) each component may change by 1.0 per update.
		int fpDeltaTime = GameApp.fp_deltatime;

		int fpDesiredSpeed = fpMaxSpeed;
		int fpDesiredVelX = facingRight ? fpDesiredSpeed : -fpDesiredSpeed;
		int fpDesiredVelY = 0;

		int fpAccel = (int)(((long)fpDesiredSpeed * cfpInertiaBlend) >> 16);
		int fpVelAddVal = (int)(((long)fpAccel * fpDeltaTime) >> 16);
		
		fpVel[0] = GameLogic.moveValueWithDamping(fpVel[0], fpDesiredVelX, fpVelAddVal, cfpInertiaBlend, 8192);
		fpVel[1] = GameLogic.moveValueWithDamping(fpVel[1], fpDesiredVelY, fpVelAddVal, cfpInertiaBlend, 8192);

		int fpDesiredRotation = 0;
		// 4194304 is 64.0, so rotation eases back to level by at most 64.0 times deltatime per
		// update.
		int fpAddRot = (int)((4194304L * fpDeltaTime) >> 16);

		fpRot = GameLogic.moveAngleWithDamping(fpRot, fpDesiredRotation, fpAddRot, cfpInertiaBlend, 8192);
		fpRotSpeed = 0;
	}
	
	protected void aiUpdateStateWander()
	{
		// A plane flagged by a damage handler explodes here, on its own update, instead of inside
		// the damage call.
		if (forceExplode)
		{
			setAIState(6);
			explode();
		}
		else
		{
			updateBasicMovement();
			updateShooting();
		}
	}
	
	protected void updateShooting()
	{}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		//Overlay a tint colour
		if (overlayTint != 0)
		{
			TiledLevel.worldToScreenPos(tempPos, fpPos);
			drawTintedOverlay(g, animSprite, tempPos, overlayTint);
		}
	}
	
	public void process()
	{
		super.process();
	}
	
	protected void updateMovement()
	{
		//Update movement as usual
		super.updateMovement();
	}
	
	/**
	 * Ordinary collision damage is ignored; only a hit flagged as instant destruction marks the
	 * plane to explode.
	 */
	public void inflictCollDamage(int dmg)
	{
		//Collision damage only counts for instant destruction hits
		if (instantDestructionHit)
		{
			forceExplode = true;
		}
	}
	
	public void inflictPointDamage(int dmg, boolean bulletHit, boolean heliBladeHit, boolean explosionHit, int[] fpHitPos)
	{
		//Check for instant destruction
		if (instantDestructionHit)
			forceExplode = true;	

		super.inflictPointDamage(dmg, bulletHit, heliBladeHit, explosionHit, fpHitPos);
	}
	
	/**
	 * Does not call the superclass, so damage states never change the plane; only effect-only
	 * bullet hits produce a ricochet.
	 */
	public void triggerNextDamageState(boolean straightToLastState, boolean onlyFX, boolean bulletHit, boolean explosionHit, int [] fpDamagePos)
	{
		if (onlyFX && bulletHit)
			doBulletRicochetFX(fpDamagePos);
	}
	
	protected void doBulletRicochetFX(int[] fpHitPos)
	{
		//Play sound
		int sfxNum = GameLogic.randRange(60, 61);
		
		GameSoundManager.sfxPlayObject(this, sfxNum);
		
		//Spawn visual effect

		int effectType = 23;
		// When randRange returns 0 the lower effect type 22 is used instead of 23.
		if (GameLogic.randRange(0, 3) == 0)
			effectType--;
		
		GameScreen.effects.create(effectType, 4, fpHitPos, 65536);		
	}
	
	protected void explode()
	{		
		//Spawn nice combo of FX
		GameScreen.effects.create(3, 4, fpPos, 262144);
		GameScreen.effects.create(2, 1, fpPos, 131072);
		
		ObjBlastRadius.spawn(0, fpPos, -1);
		
		//Play explode
		GameSoundManager.sfxPlayObject(this, 1);
		GameSoundManager.sfxPlayObject(this, 17);
		
		//Spawn debris
		int fpExtX = fpSpriteExtents[2] >> 1;
		int fpExtY = fpSpriteExtents[3] >> 1;
		
		int debrisSet = 28;
		
		ObjDebris.spawn(debrisSet, 4, fpPos,
				fpExtX, fpExtY,
				fpScale, -1, 0, overlayTint);
			
		ObjDebris.spawn(debrisSet, 3, fpPos,
				fpExtX, fpExtY,
				fpScale, 6, 0, overlayTint);

		ObjDebris.spawn(debrisSet, 1, fpPos,
				fpExtX, fpExtY,
				fpScale, 7, 0, overlayTint);
		
		ObjDebris.spawn(1, 4, fpPos,
				fpExtX, fpExtY,
				fpScale, -1);
		
		//Fire action
		MissionManager.get().onAction(3, this, this.fpPos[0], this.fpPos[1]);
		
		//Player gets points
		game.player.awardPointsAndSpawnEnergyBall(pointsForKilling, fpHealthForKilling, fpPos, true, true, true);		
		
		//Mark for deletion
		requestDelete();
	}

	public void saveState(DataOutputStream oDS) throws IOException
	{
		super.saveState(oDS);
		
		oDS.writeInt(fpMaxSpeed);
		oDS.writeInt(pointsForKilling);
		oDS.writeInt(fpHealthForKilling);
		oDS.writeInt(overlayTint);
		oDS.writeInt(forceExplode ? 1 : 0);

		// Only a presence flag is stored for the collision body; loadState rebuilds it from the
		// collision data.
		oDS.writeInt(collBody != null? 1 : 0);
	}	

	public void loadState(DataInputStream iDS) throws IOException {
		super.loadState(iDS);

		this.fpMaxSpeed = iDS.readInt();
		this.pointsForKilling = iDS.readInt();
		this.fpHealthForKilling = iDS.readInt();
		this.overlayTint = iDS.readInt();
		this.forceExplode = iDS.readInt() != 0;
		
		//Collision body flag
		if (iDS.readInt() != 0)
		{
			// Relies on collBody having been created in the constructor.
			collBody.initInstance(getCollData(), this);
		}
	}
}
