/*
 * Stores app settings in the default SharedPreferences. At present this is only the sound flag,
 * which is on by default. getInstance creates one shared Settings the first time and returns it
 * afterwards.
 */
package com.caltavia.digitalchessclock.generic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App Settings.
 *
 */
public final class Settings {
	private static final String SOUND_ENABLED = "sound_enabled";

	private static Settings instance;

    private final SharedPreferences preference;

    public Settings(Context context){
    	preference = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public static Settings getInstance(Context context){
    	if (instance == null)
    		instance = new Settings(context);
    	return instance;
    }
    
    public boolean isSoundEnabled(){
    	return preference.getBoolean(SOUND_ENABLED, true);
    }
    
    public void setSoundEnabled(boolean isEnabled){
    	SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(SOUND_ENABLED, isEnabled);
        // commit writes synchronously before returning.
        editor.commit();	
    }
}
