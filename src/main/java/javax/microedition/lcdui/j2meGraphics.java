/*
 * Adapts Android drawing to the MIDP Graphics calls by forwarding each shape, text and bitmap call
 * to one shared Canvas, using one of three Paint objects. setCanvas must supply that Canvas before
 * anything is drawn. Colour, clip and translation values are mirrored in fields so the getter
 * methods can return them without asking the Canvas. Scratch rectangles and point arrays are
 * reused between calls to avoid allocating on every draw.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class j2meGraphics extends Graphics
{
	public static j2meGraphics instance = null;
	/**
	 * Static, so all instances share it; every draw, clip and translate call dereferences it,
	 * which is why setCanvas must come first.
	 */
	private static Canvas surface;
	/**
	 * Scratch rectangles reused by drawRegion and drawRegionStretched so no Rect is allocated per
	 * blit; because they are shared, these calls must run on one thread.
	 */
	static Rect rect_src = new Rect(); 
	static Rect rect_dst = new Rect(); 
	private static int []  xPoints = new int[3];
	private static int []  yPoints = new int[3];
	/**
	 * Holds the three x,y pairs that fillTriangle passes to drawVertices.
	 */
	private static float []  points = new float[6];
	private Paint		paint_fill		= new Paint();
	private Paint		paint_outline	= new Paint();
	private Paint		paint_text		= new Paint();
	/**
	 * Scratch bounds reused by clipRect, drawArc and fillArc; each call sets all four edges before
	 * using it.
	 */
	private RectF 		oval = new RectF();
	private int			x0 = 0;
	private int			y0 = 0;
	/**
	 * Read by the component getters, which mask out one byte each, so an alpha value in the top
	 * byte does not affect them.
	 */
	private int 		color = 0xFFFFFF;
	private int			clip_x = 0;
	private int			clip_y = 0;
	/**
	 * Values the clip getters report; only setClip changes these four.
	 */
	private int			clip_w = 480;
	private int			clip_h = 320;
	private int 		stroke = 0x7;
	
	
	public j2meGraphics()
	{
		// Fill is used for filled shapes and char arrays, outline for lines, rectangles and arcs,
		// and text for strings; text starts opaque white until setColor is called.
		paint_fill.setStyle(Paint.Style.FILL);
		paint_text.setStyle(Paint.Style.FILL);
		paint_outline.setStyle(Paint.Style.STROKE);
		paint_text.setARGB(255, 255, 255, 255);
	}
	
	public void setCanvas(Canvas canvas)
	{
		surface = canvas;
	}

	public void  clipRect(int x, int y, int width, int height) 
	{
		// Converts x,y,width,height into edges, so (10,20,30,40) becomes left 10, top 20, right
		// 40, bottom 60, and then intersects it with the surface's current clip.
		oval.top = y;
		oval.bottom = y + height;
		oval.left = x;
		oval.right = x + width;
		surface.clipRect(oval);
		
		return;
	}

  public void  copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor)
  {
	  return;
  }

  public void  drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) 
  {
	  oval.top = y;
	  oval.bottom = y + height;
	  oval.left = x;
	  oval.right = x + width;
	  surface.drawArc(oval, startAngle, arcAngle, false, paint_outline);
  	  return;
  }

  public void  drawChar(char character, int x, int y, int anchor)
  {
	  
	  return;
  }

  public void  drawChars(char[] data, int offset, int length, int x, int y, int anchor) 
  {
	  // Draws length chars starting at offset with the fill paint; y is the text baseline, as
	  // Android's drawText takes it.
	  surface.drawText(data, offset, length, x, y, paint_fill);
	  return;
  }

  public void  drawImage(j2meImage img, int x, int y, int anchor) 
  {
    	// Draws the whole bitmap at its natural size with its top-left corner at x,y.
    	surface.drawBitmap(img.bitmap, x, y, null);    
	  return;
  }

  public void  drawLine(int x1, int y1, int x2, int y2)
  {
	  surface.drawLine(x1, y1, x2, y2, paint_outline);
  }

  public void  drawRect(int x, int y, int width, int height)
  {
	  surface.drawRect(x, y, x + width, y + height, paint_outline);
  }

  public void  drawRegion(j2meImage src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
  {
	  // The rotation pivot is the destination centre: x_dest 10 and width 20 give cx 20.
	  int cx = x_dest + (width >> 1);
	  int cy = y_dest + (height >> 1);

	  // rotate around the centre of the destination rectangle
	  switch(transform)
	  {
	  // Transforms 6, 7 and 8 turn the canvas 180, 270 and 90 degrees; any other value draws
	  // without rotation.
	  case 6:
		  surface.rotate(180, cx, cy);
		  break;
	  case 7:
		  surface.rotate(270, cx, cy);
	  	  break;
	  case 8:
		  surface.rotate(90, cx, cy);
	      break;
	  }
	  
	  rect_src.left = x_src;
	  rect_src.top = y_src;
	  rect_src.right = x_src + width;
	  rect_src.bottom = y_src + height;
	  
	  rect_dst.left = x_dest;
	  rect_dst.top = y_dest;
	  rect_dst.right = x_dest + width;
	  rect_dst.bottom = y_dest + height;
	  
	  // Source and destination are the same size, so the region is copied unscaled while the
	  // rotated matrix is in effect.
	  surface.drawBitmap(src.bitmap, rect_src, rect_dst, null);

	  // undo the rotation
	  switch(transform)
	  {
	  // Each case must mirror the first switch exactly, so that later calls see the unrotated
	  // matrix again.
	  case 6:
		  surface.rotate(-180, cx, cy);
		  break;
	  case 7:
		  surface.rotate(-270, cx, cy);
	  	  break;
	  case 8:
		  surface.rotate(-90, cx, cy);
	      break;
	  }
  }

  public void  drawRegionStretched(j2meImage src, int x_src, int y_src, int w_src, int h_src, int transform, int x_dest, int y_dest, int w_dest, int h_dest, int anchor)
  {
	  // Unlike drawRegion, the source and destination sizes can differ, so drawBitmap scales the
	  // region to w_dest by h_dest.
	  rect_src.set(x_src, y_src, x_src + w_src, y_src + h_src);
	  rect_dst.set(x_dest, y_dest, x_dest + w_dest, y_dest + h_dest);
	  surface.drawBitmap(src.bitmap, rect_src, rect_dst, null);
  }

  public void  drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
  {
	  return;
  }

  public void  drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) 
  {
	  // Allocates a new RectF on each call rather than reusing oval.
	  RectF rectf = new RectF(x, y, x + width, y + height);	
	  surface.drawRoundRect(rectf, arcWidth, arcHeight, paint_outline);
  }

  public void  drawString(String str, int x, int y, int anchor) 
  {
	  surface.drawText(str, x, y, paint_text);
	  
	  return;
  }

  public void  drawSubstring(String str, int offset, int len, int x, int y, int anchor)
  {
	  return;
  }

  public void  fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
	  oval.top = y;
	  oval.bottom = y + height;
	  oval.left = x;
	  oval.right = x + width;
	  surface.drawArc(oval, startAngle, arcAngle, true, paint_fill);	  
  }

  public void  fillRect(int x, int y, int width, int height) 
  {
	  surface.drawRect(x, y, x + width, y + height, paint_fill);
  }

  public void  fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) 
  {
	  RectF rectf = new RectF(x, y, x + width, y + height);	
	  surface.drawRoundRect(rectf, arcWidth, arcHeight, paint_fill);
  }

  public void  fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) 
  {
	  // Three vertices in a triangle fan make exactly one triangle; drawVertices takes
	  // points.length, 6, as the count of coordinate values.
	  points[0] = x1;
	  points[1] = y1;
	  points[2] = x2;
	  points[3] = y2;
	  points[4] = x3;
	  points[5] = y3;
	  surface.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, points.length, points, 0, null, 0, null, 0, null, 0, 0, paint_fill);
  return;
  }

  public int  getBlueComponent()
  {
	  // With color 0xFFFF8000, blue is 0x00, green 0x80 and red 0xFF.
	  return (color & 0xFF);
  }

  public int  getClipHeight()
  {
	  return clip_h;
  }

  public int  getClipWidth()
  {
	  return clip_w;
  }

  public int  getClipX()
  {
	  return clip_x;
  }

  public int  getClipY()
  {
	  return clip_y;
  }
  public int  getColor()
  {
	  return color;
  }

  public int  getDisplayColor(int color)
  {
	  return color;
  }

  public int  getGrayScale() 
  {
	  return 0xFF;
  }

  public int  getGreenComponent() 
  {
	  return ((color >> 8) & 0xFF);
  }

  public int  getRedComponent()
  {
	  return ((color >> 16) & 0xFF);
  }

  public int  getStrokeStyle()
  {
	  return stroke;
  }

  public int  getTranslateX()
  {
	  return x0;
  }

  public int  getTranslateY()
  {
	  return y0;
  }

  public void  setClip(int x, int y, int width, int height)
  {
	  // Only records the rectangle for the getters; the surface's clip is set only through
	  // clipRect.
	  clip_x = x;
	  clip_y = y;
	  clip_w = width;
	  clip_h = height;
	  return;
  }
  
  public void  setColor(int RGB) 
  {
	  // Paint reads the value as ARGB, so the top byte sets the opacity of all three paints.
	  color = RGB;
	  paint_fill.setColor(color);
	  paint_outline.setColor(color);
	  paint_text.setColor(color);
  }


  public void  setColor(int red, int green, int blue) 
  {
	  // Packs the masked components, so (255,128,0) gives 0xFF8000; the call then forces full
	  // opacity, and the stored color becomes 0xFFFF8000.
	  color = ((red&0xFF)<<16) | ((green&0xFF)<<8) | (blue&0xFF); 
	  setColor(0xFF000000 | color);
  }

  

  public void  setGrayScale(int value) 
  {
  }


  public void  setStrokeStyle(int style)
  {
	  stroke = style;
  }


  public void  translate(int x, int y)
  {
	  // Offsets accumulate, so calling translate(5,0) twice makes getTranslateX return 10,
	  // matching the two shifts applied to the surface.
	  x0 += x;
	  y0 += y;
	  surface.translate(x, y);
	  }

}
