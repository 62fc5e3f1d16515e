package com.caltavia.digitalchessclock.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Handle sound for the activity, overstiching the SoundPool with an enum based
 * registry.
 */
public class SoundMgr extends SoundPool {

	/** Sound for the activity. */
	private HashMap<Enum, Sound> sounds = new HashMap<Enum, Sound>();
	/** If sound is enabled. */
	private boolean enabled = true;
	/** The context. */
	private Context context;
	/** The stream type. */
	private int streamType;

	public SoundMgr(Activity context, int maxStreams, int streamType, boolean controlStream) {
		super(maxStreams, streamType, 0);
		this.context = context;
		this.streamType = streamType;

		// sets the stream type of the volume control keys
		if (controlStream) {
			// Volume keys then adjust this stream while the activity is in front.
			context.setVolumeControlStream(streamType);
		}
	}

	/**
	 * Create a sound.
	 * 
	 * @param resourceId
	 *            the resource id
	 * @param key
	 *            the key to be stored in the map.
	 * @return the sound
	 */
	public Sound load(int resourceId, Enum key) {
		Sound sound = new Sound(this, load(context, resourceId, 1));
		// Loading a key again replaces its entry; the earlier sample stays loaded in the pool.
		sounds.put(key, sound);
		return sound;
	}

	/**
	 * Start playing a sound.
	 * 
	 * @param key
	 *            the key
	 * @param volume
	 *            the volume or a negative value to get the current normalized
	 *            (0.0-1.0) volume
	 * @param priority
	 *            the priority
	 * @param loop
	 *            the loop
	 * @param rate
	 *            the rate
	 * @return the sound
	 */
	public Sound play(Enum key, float volume, int priority, int loop, float rate) {
		// A disabled manager returns null just as an unknown key does, so callers must handle
		// null.
		if (!enabled)
			return null;

		// get sound with key
		Sound sound = sounds.get(key);
		if (sound == null) {
			return null;
		}

		// if no volume specified, get default value
		if (volume < 0) {
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(streamType);
			float streamVolumeMax = mgr.getStreamMaxVolume(streamType);
			// Scales the stream's volume to 0.0-1.0, e.g. level 5 of a maximum 15 gives about
			// 0.33; the same value goes to both channels.
			volume = streamVolumeCurrent / streamVolumeMax;
		}

		// play sound
		sound.streamId = play(sound.soundId, volume, volume, priority, loop, rate);
		return sound;
	}

	public static class Sound {

		SoundMgr manager;
		int streamId;
		int soundId;

		public Sound(SoundMgr manager, int soundId) {
			this.manager = manager;
			this.soundId = soundId;
		}

		public void pause() {
			manager.pause(streamId);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/*
	 * Pause the sound with key.
	 */
	public void pause(Enum key) {
		Sound sound = sounds.get(key);
		if (sound != null)
			pause(sound.streamId);
	}

}
