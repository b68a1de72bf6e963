/*
 * Wraps one SoundPool for short effects and one MediaPlayer for music, both in static fields so
 * native code can call the static methods without an instance. The constructor creates both
 * players and stores the asset manager before nativeInit runs, so it must run before any static
 * method. Effects load into pool sound IDs and play as stream IDs, while music loads into the
 * single player, replacing the earlier track.
 */
package com.lanmerix.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

public class SoundManager
{
	private static SoundPool soundPool;
	private static MediaPlayer musicPlayer;
	private static AssetManager assetManager;
	
	public native void nativeInit();
	
	public native void nativeShutdown();

	public SoundManager(AssetManager assetManager)
    {
        // Up to 32 effect streams can play at the same time, on the music stream type.
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        musicPlayer = new MediaPlayer();
        SoundManager.assetManager = assetManager;
        nativeInit();
    }
	
	public static boolean IsMusicPlaying()
	{
		return musicPlayer.isPlaying();
	}

	public static int LoadMusic(String file)
	{
		try
		{
			// Reset returns the player to the idle state that setDataSource requires and drops any
			// track loaded before.
			musicPlayer.reset();
            AssetFileDescriptor descriptor = assetManager.openFd(file);
            musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            musicPlayer.prepare();
            return 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Any exception, such as a missing asset or a failed prepare, gives 1; 0 means the track
		// is prepared and ready to start.
		return 1;
	}

	public static int LoadSound(String file)
	{
		try
		{
			AssetFileDescriptor descriptor = assetManager.openFd(file);
			// The returned sound ID is what PlaySound and UnloadSound take; -1 below means the
			// asset could not be opened.
			int soundID = soundPool.load(descriptor, 1);
			descriptor.close();
			return soundID;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static int PauseMusic()
	{
		musicPlayer.pause();
		return 0;
	}

	public static int PauseSound(int streamID)
	{
		soundPool.pause(streamID);
		return 0;
	}
	
	public static int PlayMusic()
	{
		musicPlayer.start();
		return 0;
	}

	public static int PlaySound(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
	{
		return soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}

	public static int ResumeMusic()
	{
		musicPlayer.start();
		return 0;
	}

	public static int ResumeSound(int streamID)
	{
		soundPool.resume(streamID);
		return 0;
	}

	public static int SetMusicLoopFlag(boolean flag)
	{
		musicPlayer.setLooping(flag);
		return 0;
	}

	public static int SetMusicVolume(float leftVolume, float rightVolume)
	{
		musicPlayer.setVolume(leftVolume, rightVolume);
		return 0;
	}

	public static int SetSoundLoop(int streamID, int loop)
	{
		soundPool.setLoop(streamID, loop);
		return 0;
	}

	public static int SetSoundPitch(int streamID, float soundRate)
	{
		soundPool.setRate(streamID, soundRate);
		return 0;
	}
	
	public static int SetSoundVolume(int streamID, float leftVolume, float rightVolume)
	{
		soundPool.setVolume(streamID, leftVolume, rightVolume);
		return 0;
	}

	/**
	 * After stop the player must be prepared again before start can play it, so it is prepared at
	 * once; a failed prepare is only printed.
	 */
	public static int StopMusic()
	{
		musicPlayer.stop();
        try
        {
            musicPlayer.prepare();
            return 0;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        return 0;
	}

	public static int StopSound(int streamID)
	{
		soundPool.stop(streamID);
		return 0;
	}
	
	public static int UnloadMusic()
	{
		musicPlayer.reset();
		return 0;		
	}
	
	public static int UnloadSound(int soundID)
	{
		soundPool.unload(soundID);
		return 0;
	}
}
