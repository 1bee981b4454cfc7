/*
 * Fighter plane whose init feeds fixed values to ObjPlane's common setup.
 */
package com.dorbeno.j2me.game;

public class ObjFighterPlane extends ObjPlane
{
	public void init()
	{
		initPlaneCommon(40, 65536, 100 << 16, 100, 10 << 16, 0, true);
	}
}
