/*
 * Draws a frame image with a fill bar whose length eases one step per paint towards value, in
 * percent of 100, and can flash a fading white glow around it. Frame 0 of the image sequence is
 * the frame and frame 1 the fill; scale_x narrows the frame while keeping its right edge fixed.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.image.IconImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

class PowerBarImage extends IconImage {
	public int value = 100;
	public int max_value = 100;
	public int scale_x = 65536;
	private int fpFlashValue = 0;
	
	private int current_value = 0;
	
	//Screen rectangle of the bar, recomputed every paint
	private int[] clip = new int[4];
	
	public PowerBarImage(ImageSequence imgSeq) {
		super(imgSeq, 0);
	}

	public void initialise() {
		super.initialise();
		
		// The control is widened by the fill image's width.
		clipRect.w += imgSeq.getRectWidth(1);
	}
	
	public void setValue(int new_value) {
		value = new_value;
	}
	
	public void resetToMax() {
		current_value = value = max_value;
	}
	
	public void resetToCurrent() {
		current_value = value;
	}
	
	public void setScaleX(int new_scale_x) {
		scale_x = new_scale_x;
	}
	
	public void paint(Graphics g) {
		// Right-aligns the frame image inside the control.
		int x0 = clipRect.x0 + (clipRect.w - imgSeq.getRectWidth(0));
		
		//Update current value for the size of the bar
		if (current_value < value)
			current_value++;
		
		if (current_value > value)
			current_value--;
		
		//Update flash value that creates a little flash around the bar
		if (fpFlashValue > 0)
		{
			// Flash fades at 1.5 per unit of deltatime, so a full flash of 1.0 lasts about two
			// thirds of a unit.
			fpFlashValue -= ((GameApp.fp_deltatime * 3) >> 1);
			
			if (fpFlashValue < 0)
				fpFlashValue = 0;
		}
		
		clip[0] = x0;
		clip[1] = clipRect.y0;
		clip[2] = (imgSeq.getRectWidth(1) * current_value) / 100;
		clip[3] = imgSeq.getRectHeight(1);
		
		if (scale_x < 65536)
			clip[2] -= BaseScreen.getScaledX(4);
		
		//Flash enlarges the frame
		int fpFlashFactor = (fpFlashValue * BaseScreen.getScaledX(4)) >> 16;
		
		// With a frame width of 100 and scale_x 0.5, scaledWidth is 50 and the frame and clip move
		// 50 right.
		int scaledWidth = (int) (((long) imgSeq.getRectWidth(0) * scale_x) >> 16);
		int offset = imgSeq.getRectWidth(0) - scaledWidth;
		x0 += offset;
		clip[0] += offset;
		
		imgSeq.drawImageStretched(g, 0, 
				x0 - fpFlashFactor, clipRect.y0 - fpFlashFactor,
				0, scaledWidth + (fpFlashFactor << 1),
				imgSeq.getRectHeight(0) + (fpFlashFactor << 1));
		
		//Draw the power bar
		j2meImage img = imgSeq.getImage(1); 
		int offsetX = imgSeq.getClipRectX(1);
		int offsetY = imgSeq.getClipRectY(1);

		// Fill fraction in 16.16 relative to the scaled frame: current_value 50 with scale_x 1.0
		// gives 0.5 (32768), with scale_x 0.5 it gives 1.0.
		int fpPercent = (int) (((long) (current_value << 16) << 16) / (scale_x * 100));
		int width = imgSeq.getRectWidth(1) - 3;
		int powerWidth = (width * fpPercent) >> 16;
		
		// On screens scaled by 2.0 or more in y, the fill is nudged one pixel right and two down.
		final int width_shift = BaseScreen.fp_sy >= 131072 ? 1 : 0;
		
		//Min width of 1
		if (powerWidth < 1)
			powerWidth = 1;
		else if (powerWidth > width)
			powerWidth = width;

		g.drawRegionStretched(img, offsetX, offsetY,
				powerWidth, imgSeq.getRectHeight(1) - 1,
				0, 
				clip[0] + BaseScreen.getScaledX(3) + width_shift,
				clip[1] + BaseScreen.getScaledY(2) + 2*width_shift,
				clip[2] - BaseScreen.getScaledX(1),
				clip[3],
				0);
		
		//Draw effect
		if (fpFlashValue > 0)
		{
			// Alpha follows the flash, 255 at full flash and falling to 0.
			g.setColor(0x00FFFFFF | ((((fpFlashValue * 255) >> 16) << 24))); //Fade white out with fairly fast fade out

			// Four growing rectangles around the bar, whose spread shrinks as the flash fades.
			for (int iNum = 0; iNum < 4; ++iNum)
			{
				g.fillRect(clip[0] + BaseScreen.getScaledX(4 - (((iNum*4) * fpFlashValue) >> 16)),
						   clip[1] + BaseScreen.getScaledY(7 - ((iNum*4) * fpFlashValue >> 16)),
						   clip[2] + BaseScreen.getScaledX(((iNum*8) * fpFlashValue) >> 16),
						   BaseScreen.getScaledY(10 + ((iNum*8) * fpFlashValue >> 16)));
			}
		}
	}
	
	public void flash()
	{
		// Full strength 1.0; paint fades it out.
		fpFlashValue = 65536;
	}
}
