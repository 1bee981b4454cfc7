/*
 * The player object: it starts at a fixed spot with a collision box, loses health when rammed,
 * gains score and health from awards, and saves both after the base fields.
 */
package com.dorbeno.j2me.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjPlayer extends GameObj
{
	public final static int cfpMaxHealth = 100 << 16;

	public int score;
	public int fpHealth = cfpMaxHealth;

	public ObjPlayer()
	{
		objType = 1;
		animSet = 41;
		fpPos[0] = 60 << 16;
		fpPos[1] = 160 << 16;
		collideType = 1;
		// Accepts only objects of collideType 3, and those must in turn accept bit 1.
		collideTypeFlags = 1 << 3;
		setAnimState(0);
		collBody = new CollBody();
		collBody.initInstance(getCollData(), this);
	}

	/** dmg: the rammer's mass */
	public void inflictCollDamage(int dmg)
	{
		// Loses a sixteenth of the rammer's mass: mass 16<<16 costs 1<<16 health.
		fpHealth -= dmg >> 4;
	}

	public void awardPointsAndSpawnEnergyBall(int points, int fpHealthGain, int[] fpPos, boolean spawnEnergyBall, boolean giveHealth, boolean flashPowerBar)
	{
		score += points;

		if (spawnEnergyBall)
			GameScreen.effects.create(30, 1, fpPos, 65536);

		if (giveHealth)
			fpHealth = Math.min(fpHealth + fpHealthGain, cfpMaxHealth);

		if (flashPowerBar)
			game.powerBar.flash();
	}

	public void saveState(DataOutputStream oDS) throws IOException
	{
		super.saveState(oDS);
		oDS.writeInt(score);
		oDS.writeInt(fpHealth);
	}

	public void loadState(DataInputStream iDS) throws IOException
	{
		super.loadState(iDS);
		score = iDS.readInt();
		fpHealth = iDS.readInt();
	}
}
