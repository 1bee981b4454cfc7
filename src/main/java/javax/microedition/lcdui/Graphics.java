/*
 * Drawing calls the game needs; GameApp supplies a j2meGraphics bound to each frame's Canvas
 * through setCanvas.
 */
package javax.microedition.lcdui;

public abstract class Graphics
{
	public abstract void setColor(int RGB);

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawString(String str, int x, int y, int anchor);

	public abstract void drawRegionStretched(j2meImage src, int x_src, int y_src, int w_src, int h_src, int transform, int x_dest, int y_dest, int w_dest, int h_dest, int anchor);
}
