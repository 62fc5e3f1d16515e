package com.caltavia.digitalchessclock.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's private files.
 */
public final class FileUtility {

	/**
	 * Returns the object stored under fileName, or null when there is none or it cannot be read.
	 */
	public static Object loadObject(Context context, String fileName) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveObject(Object object, Context context, String fileName) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
