/*
 * Callback that ScreenLayout.pointerPressed makes with itself and the tapped selectable control.
 */
package com.dorbeno.j2me.lib.gui.control;

import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

public interface ControlHandler
{
	void controlExecuted(ScreenLayout container, GuiControl control);
}
