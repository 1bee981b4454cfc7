/*
 * Parses a sprite description file into named sequences and loads the images it lists. Each valid
 * line adds one frame to its sequence, and image files are numbered by first appearance. Images
 * can be dropped and reloaded without reparsing.
 */
package com.dorbeno.j2me.lib.gfx;

import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.j2meImage;

/** One frame a line: sequence-name image-file x y w h; image files lie beside the set */
public class ImageSet
{
	private String dir;
	private Vector<String> files = new Vector<String>();
	private Hashtable<String, ImageSequence> sequences = new Hashtable<String, ImageSequence>();
	j2meImage[] images;

	public ImageSet(String path, boolean loadImages)
	{
		// Keeps the directory part with its slash: "/sprites.is" gives "/".
		dir = path.substring(0, path.lastIndexOf('/') + 1);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(ImageSet.class.getResourceAsStream(path))))
		{
			for (String line; (line = reader.readLine()) != null;)
			{
				String[] f = line.trim().split("\\s+");
				// Lines with fewer than six fields, blank ones included, are skipped; a
				// non-numeric coordinate throws NumberFormatException.
				if (f.length < 6)
					continue;

				// Each file keeps the index of its first appearance, which its frames store.
				if (!files.contains(f[1]))
					files.add(f[1]);

				ImageSequence seq = sequences.get(f[0]);
				if (seq == null)
					sequences.put(f[0], seq = new ImageSequence(this));
				seq.addFrame(files.indexOf(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(path, e);
		}
		// Sized after parsing; entries stay null until reloadImages runs.
		images = new j2meImage[files.size()];

		if (loadImages)
			reloadImages();
	}

	public ImageSequence getImageSequence(String name)
	{
		// Returns null for an unknown name.
		return sequences.get(name);
	}

	public void reloadImages()
	{
		for (int i = 0; i < images.length; i++)
		{
			try (InputStream in = ImageSet.class.getResourceAsStream(dir + files.get(i)))
			{
				images[i] = new j2meImage(BitmapFactory.decodeStream(in));
			}
			catch (IOException e)
			{
				throw new RuntimeException(files.get(i), e);
			}
		}
	}

	public void unloadImages()
	{
		for (int i = 0; i < images.length; i++)
			images[i] = null;
	}
}
