/*
 * Checks the fixed-point movement helpers of GameLogic and the type masks of CollWorld. Values
 * carry 16 fractional bits, so 10 << 16 is 10.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameLogicTest
{
	@Test
	public void moveValueWithDampingStepsNeverPastAndSnaps()
	{
		// Moving from 0 toward 100 advances by the step of 10 only, in either direction.
		assertEquals(10 << 16, GameLogic.moveValueWithDamping(0, 100 << 16, 10 << 16, 8 << 16, 8192));
		assertEquals(-(10 << 16), GameLogic.moveValueWithDamping(0, -(100 << 16), 10 << 16, 8 << 16, 8192));
		// The target 5 is nearer than the step of 10, so the value stops on it rather than going
		// past.
		assertEquals(5 << 16, GameLogic.moveValueWithDamping(0, 5 << 16, 10 << 16, 8 << 16, 0));
		// With a factor of 32768, half of 65536, and a large step, the value covers half the
		// distance to 10.
		assertEquals(5 << 16, GameLogic.moveValueWithDamping(0, 10 << 16, 100 << 16, 32768, 0));
		// The step is 1, yet the result is the target 8000, so the value snaps to the target here.
		assertEquals(8000, GameLogic.moveValueWithDamping(0, 8000, 1, 65536, 8192));
	}

	@Test
	public void moveAngleWithDampingGoesTheShortWayRound()
	{
		// 350 moves up to 355 rather than down toward 0 the long way, since going up is only 10
		// away.
		assertEquals(355 << 16, GameLogic.moveAngleWithDamping(350 << 16, 0, 5 << 16, 8 << 16, 0));
		assertEquals(5 << 16, GameLogic.moveAngleWithDamping(10 << 16, 350 << 16, 5 << 16, 8 << 16, 0));
		// 355 plus a step of 10 would pass 360, so the result is the target 0, not 360 or 5.
		assertEquals(0, GameLogic.moveAngleWithDamping(355 << 16, 0, 10 << 16, 8 << 16, 0));
	}

	static class Box extends GameObj
	{
		/**
		 * Counts each inflictCollDamage call the world makes on this box.
		 */
		int hits;

		Box(int type, int flags)
		{
			collideType = type;
			collideTypeFlags = flags;
			collBody = new CollBody();
			collBody.initInstance(new int[] { 10, 10 }, this);
		}

		public void inflictCollDamage(int dmg)
		{
			hits++;
		}
	}

	@Test
	public void collisionMasksLeaveOutTypes()
	{
		CollWorld world = new CollWorld();
		Box plane = new Box(3, ObjPlane.cCollideMask), other = new Box(8, ~0), player = new Box(1, 1 << 3), far = new Box(1, ~0);
		far.fpPos[0] = 100 << 16;
		for (Box box : new Box[] { plane, other, player, far })
			world.insertObjToCollWorld(box);
		world.process();
		// Plane and player hit each other once. Other, whose type 8 lies outside player's mask,
		// and far, moved 100 units away, get none.
		assertEquals("1 0 1 0", plane.hits + " " + other.hits + " " + player.hits + " " + far.hits);
	}
}
