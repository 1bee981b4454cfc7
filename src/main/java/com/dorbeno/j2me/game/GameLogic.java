/*
 * Shared random and fixed-point helpers for easing values and angles toward targets.
 */
package com.dorbeno.j2me.game;

import java.util.Random;

public class GameLogic
{
	private static Random random = new Random();

	public static int randRange(int min, int max)
	{
		// Both ends are included: randRange(-8, 8) picks from 17 values. When max is below min,
		// nextInt throws.
		return min + random.nextInt(max - min + 1);
	}

	/** By at most fpStep, or the difference times fpBlend when less; onto target within fpSnap */
	public static int moveValueWithDamping(int value, int target, int fpStep, int fpBlend, int fpSnap)
	{
		long diff = (long) target - value;
		long dist = Math.abs(diff);
		if (dist <= fpSnap)
			return target;

		// Example: from 0 toward 10<<16 with fpStep 2<<16, fpBlend 0x8000 and fpSnap 0, the
		// blended step is 5<<16, so the result is 2<<16.
		long step = Math.min(Math.min(fpStep, (dist * fpBlend) >> 16), dist);
		return (int) (value + (diff > 0 ? step : -step));
	}

	/** The same, the short way round 360 degrees */
	public static int moveAngleWithDamping(int fpAngle, int fpTarget, int fpStep, int fpBlend, int fpSnap)
	{
		final int fpFull = 360 << 16;
		// The remainder keeps the dividend's sign, and folding into the half circle picks the
		// short way: 350 toward 0 gives -350, which folds to +10.
		int diff = (fpTarget - fpAngle) % fpFull;
		if (diff > fpFull / 2)
			diff -= fpFull;
		else if (diff < -fpFull / 2)
			diff += fpFull;

		int angle = (fpAngle + moveValueWithDamping(0, diff, fpStep, fpBlend, fpSnap)) % fpFull;
		return angle < 0 ? angle + fpFull : angle;
	}
}
