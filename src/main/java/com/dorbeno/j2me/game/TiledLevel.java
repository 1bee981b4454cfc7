/*
 * Maps 16.16 world positions to whole display pixels: with fp_sx 131072, x 240<<16 becomes 480.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

public class TiledLevel
{
	public static void worldToScreenPos(int[] screenPos, int[] fpWorldPos)
	{
		screenPos[0] = (int) (((long) fpWorldPos[0] * BaseScreen.fp_sx) >> 32);
		screenPos[1] = (int) (((long) fpWorldPos[1] * BaseScreen.fp_sy) >> 32);
	}
}
