/*
 * Eager singleton counting actions by number; action must lie in 0 to 15.
 */
package com.dorbeno.j2me.game;

public class MissionManager
{
	private static MissionManager instance = new MissionManager();

	public int[] actionCounts = new int[16];

	public static MissionManager get()
	{
		return instance;
	}

	public void onAction(int action, GameObj obj, int fpX, int fpY)
	{
		actionCounts[action]++;
	}
}
