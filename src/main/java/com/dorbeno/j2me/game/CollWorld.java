/*
 * Holds the collidable objects and tests every unordered pair once per frame. A pair collides only
 * when each accepts the other's collideType bit and their boxes overlap; each object then takes
 * the other's mass as damage.
 */
package com.dorbeno.j2me.game;

import java.util.Vector;

public class CollWorld
{
	public Vector<GameObj> objs = new Vector<GameObj>();

	public void insertObjToCollWorld(GameObj obj)
	{
		objs.add(obj);
	}

	public void removeObj(GameObj obj)
	{
		objs.remove(obj);
	}

	private static boolean takes(GameObj a, GameObj b)
	{
		return (a.collideTypeFlags & (1 << b.collideType)) != 0;
	}

	public void process()
	{
		for (int i = 0; i < objs.size(); i++)
		{
			for (int j = i + 1; j < objs.size(); j++)
			{
				GameObj a = objs.get(i), b = objs.get(j);
				if (takes(a, b) && takes(b, a) && a.collBody.overlaps(b.collBody))
				{
					a.inflictCollDamage(b.fpMass);
					b.inflictCollDamage(a.fpMass);
				}
			}
		}
	}
}
