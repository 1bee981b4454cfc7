/*
 * Holds a rectangle's origin and size in display pixels, kept as shorts.
 */
package com.dorbeno.j2me.lib.gui;

public class ClipRect
{
	public short x0, y0, w, h;
}
