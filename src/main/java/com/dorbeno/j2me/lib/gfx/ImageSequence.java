/*
 * One named sprite sequence. Each frame is an image index into its ImageSet plus a source
 * rectangle, and drawing stretches that rectangle to a given size.
 */
package com.dorbeno.j2me.lib.gfx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

public class ImageSequence
{
	private ImageSet set;
	// Per frame: image index, x, y, w, h
	private Vector<int[]> frames = new Vector<int[]>();

	ImageSequence(ImageSet set)
	{
		this.set = set;
	}

	void addFrame(int image, int x, int y, int w, int h)
	{
		frames.add(new int[] { image, x, y, w, h });
	}

	public int getNumFrames()
	{
		return frames.size();
	}

	public j2meImage getImage(int frame)
	{
		// Null while the set's images are unloaded.
		return set.images[frames.get(frame)[0]];
	}

	public int getClipRectX(int frame)
	{
		return frames.get(frame)[1];
	}

	public int getClipRectY(int frame)
	{
		return frames.get(frame)[2];
	}

	public int getClipRectWidth(int frame)
	{
		return frames.get(frame)[3];
	}

	public int getClipRectHeight(int frame)
	{
		return frames.get(frame)[4];
	}

	public int getRectWidth(int frame)
	{
		// Converts the unscaled clip width to display pixels: 40 becomes 80 when fp_sx is 131072.
		return BaseScreen.getScaledX(getClipRectWidth(frame));
	}

	public int getRectHeight(int frame)
	{
		return BaseScreen.getScaledY(getClipRectHeight(frame));
	}

	public void drawImageStretched(Graphics g, int frame, int x, int y, int anchor, int w, int h)
	{
		// The source is the unscaled clip rectangle and the destination is x, y, w, h, with
		// transform 0.
		g.drawRegionStretched(getImage(frame), getClipRectX(frame), getClipRectY(frame),
				getClipRectWidth(frame), getClipRectHeight(frame), 0, x, y, w, h, anchor);
	}
}
