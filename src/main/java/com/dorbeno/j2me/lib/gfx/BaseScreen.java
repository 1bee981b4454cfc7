/*
 * A base 480×320 layout scaled to the real display through 16.16 factors that setDisplaySize sets.
 */
package com.dorbeno.j2me.lib.gfx;

public class BaseScreen
{
	public final static int cBaseWidth = 480;
	public final static int cBaseHeight = 320;

	public static int displayWidth = cBaseWidth;
	public static int displayHeight = cBaseHeight;
	public static int fp_sx = 65536;
	public static int fp_sy = 65536;

	public static void setDisplaySize(int width, int height)
	{
		displayWidth = width;
		displayHeight = height;
		// A 960 px wide display gives fp_sx 131072, so getScaledX(100) returns 200.
		fp_sx = (width << 16) / cBaseWidth;
		fp_sy = (height << 16) / cBaseHeight;
	}

	public static int getScaledX(int x)
	{
		return (int) (((long) x * fp_sx) >> 16);
	}

	public static int getScaledY(int y)
	{
		return (int) (((long) y * fp_sy) >> 16);
	}
}
