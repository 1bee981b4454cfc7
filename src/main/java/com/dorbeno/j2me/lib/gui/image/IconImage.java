/*
 * Draws one frame of a sequence at clipRect. initialise sets the size from the display-scaled
 * frame, and the owner sets the position before paint.
 */
package com.dorbeno.j2me.lib.gui.image;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.ClipRect;

import javax.microedition.lcdui.Graphics;

public class IconImage
{
	public ImageSequence imgSeq;
	public int frame;
	public ClipRect clipRect = new ClipRect();

	public IconImage(ImageSequence imgSeq, int frame)
	{
		this.imgSeq = imgSeq;
		this.frame = frame;
	}

	public void initialise()
	{
		// Cast to short, so sizes must fit in 16 bits.
		clipRect.w = (short) imgSeq.getRectWidth(frame);
		clipRect.h = (short) imgSeq.getRectHeight(frame);
	}

	public void paint(Graphics g)
	{
		imgSeq.drawImageStretched(g, frame, clipRect.x0, clipRect.y0, 0, clipRect.w, clipRect.h);
	}
}
