/*
 * Loads a fixed list of sound numbers into a SoundPool at startup, and plays one only when the
 * object making it is on screen.
 */
package com.dorbeno.j2me.game;

import android.content.Context;
import android.media.SoundPool;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The sound files, /sfx/N.wav, are placeholders */
public class GameSoundManager
{
	public final static int[] cSfx = { 1, 17, 60, 61 };

	static SoundPool pool;
	/**
	 * Indexed by sound number, so every entry of cSfx must be below 64.
	 */
	private static int[] soundIds = new int[64];
	private static int[] screenPos = new int[2];

	public static void init(Context context)
	{
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int sfx : cSfx)
		{
			// SoundPool.load takes a file path, so each resource is first copied into the cache
			// directory.
			File file = new File(context.getCacheDir(), "sfx" + sfx + ".wav");
			try (InputStream in = GameSoundManager.class.getResourceAsStream("/sfx/" + sfx + ".wav"))
			{
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			soundIds[sfx] = pool.load(file.getPath(), 1);
		}
	}

	public static void sfxPlayObject(GameObj obj, int sfx)
	{
		TiledLevel.worldToScreenPos(screenPos, obj.fpPos);
		// Objects off the display play nothing.
		if (screenPos[0] < 0 || screenPos[1] < 0 || screenPos[0] >= BaseScreen.displayWidth || screenPos[1] >= BaseScreen.displayHeight)
			return;

		pool.play(soundIds[sfx], 1, 1, 0, 0, 1);
	}
}
