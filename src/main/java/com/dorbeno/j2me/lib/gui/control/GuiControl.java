/*
 * A tappable or inert screen element: ScreenLayout copies its image's size into clipRect and
 * hit-tests taps against it.
 */
package com.dorbeno.j2me.lib.gui.control;

import com.dorbeno.j2me.lib.gui.ClipRect;
import com.dorbeno.j2me.lib.gui.image.IconImage;

public class GuiControl
{
	public boolean selectable;
	public IconImage controlImage;
	public ClipRect clipRect = new ClipRect();

	public GuiControl(boolean selectable)
	{
		this.selectable = selectable;
	}
}
