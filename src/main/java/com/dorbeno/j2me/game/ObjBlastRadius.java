/*
 * One-frame area hit. spawn puts it in the game list but not the collision world, and its first
 * process damages every collidable object within the radius before it deletes itself.
 */
package com.dorbeno.j2me.game;

public class ObjBlastRadius extends GameObj
{
	public final static int[] cfpTypeRadius = { 60 << 16 };

	public int fpRadius;

	public static void spawn(int type, int[] fpPos, int fpRadius)
	{
		ObjBlastRadius blast = new ObjBlastRadius();
		blast.fpPos[0] = fpPos[0];
		blast.fpPos[1] = fpPos[1];
		// A radius of -1 takes the type's default, 60 px for type 0.
		blast.fpRadius = fpRadius == -1 ? cfpTypeRadius[type] : fpRadius;
		game.addObj(blast);
	}

	public void process()
	{
		for (int i = 0; i < world.objs.size(); i++)
		{
			GameObj obj = world.objs.get(i);
			long dx = obj.fpPos[0] - fpPos[0];
			long dy = obj.fpPos[1] - fpPos[1];
			// Squared distances use long, since (60<<16) squared overflows int.
			if (dx * dx + dy * dy <= (long) fpRadius * fpRadius)
			{
				obj.instantDestructionHit = true;
				obj.inflictPointDamage(1, false, false, true, fpPos);
				obj.instantDestructionHit = false;
			}
		}
		requestDelete();
	}
}
