/*
 * Axis-aligned box overlap for collisions: each box is sized once from sprite data and scale, and
 * is centred on its object's live position.
 */
package com.dorbeno.j2me.game;

public class CollBody
{
	public GameObj obj;
	public int fpHalfWidth, fpHalfHeight;

	/** collData: the unscaled width and height */
	public void initInstance(int[] collData, GameObj obj)
	{
		this.obj = obj;
		fpHalfWidth = (collData[0] * obj.fpScale) >> 1;
		fpHalfHeight = (collData[1] * obj.fpScale) >> 1;
	}

	public boolean overlaps(CollBody other)
	{
		// Strict less-than means boxes that only touch along an edge do not overlap.
		return Math.abs(obj.fpPos[0] - other.obj.fpPos[0]) < fpHalfWidth + other.fpHalfWidth
				&& Math.abs(obj.fpPos[1] - other.obj.fpPos[1]) < fpHalfHeight + other.fpHalfHeight;
	}
}
