/*
 * Base overlay screen holding image controls. addControl sizes each control from its image, and
 * paint draws the controls at their positions. While the screen is open, pointerPressed sends the
 * first selectable control under a tap to controlHandler.
 */
package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.ClipRect;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScreenLayout extends BaseScreen
{
	public ControlHandler controlHandler;
	public ClipRect clipRect = new ClipRect();
	public boolean isOpen;
	protected Vector<GuiControl> controls = new Vector<GuiControl>();

	public void addControl(GuiControl control)
	{
		// Initialised first so the image's size exists to copy.
		control.controlImage.initialise();
		control.clipRect.w = control.controlImage.clipRect.w;
		control.clipRect.h = control.controlImage.clipRect.h;
		controls.add(control);
	}

	public void layout()
	{
	}

	public void open()
	{
		isOpen = true;
	}

	public void close()
	{
		isOpen = false;
	}

	public void paint(Graphics g)
	{
		for (GuiControl control : controls)
		{
			// Copied on each paint, so a moved control draws at its new place.
			control.controlImage.clipRect.x0 = control.clipRect.x0;
			control.controlImage.clipRect.y0 = control.clipRect.y0;
			control.controlImage.paint(g);
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (!isOpen)
			return;

		for (GuiControl control : controls)
		{
			ClipRect r = control.clipRect;
			// Bounds are half-open: a 20-wide control at x0 10 takes x 10 to 29.
			if (control.selectable && x >= r.x0 && x < r.x0 + r.w && y >= r.y0 && y < r.y0 + r.h)
			{
				// The first match wins and no later control is tested; controlHandler must be set.
				controlHandler.controlExecuted(this, control);
				return;
			}
		}
	}
}
