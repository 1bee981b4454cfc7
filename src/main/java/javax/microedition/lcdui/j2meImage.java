/*
 * Wraps an Android Bitmap for use in Graphics drawing calls.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public class j2meImage
{
	public Bitmap bitmap;

	public j2meImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
