package com.norvania.locksreen.provider.download;

import android.content.Context;

import java.util.List;

/**
 * Base for writers that persist a list of objects as key/value pairs; SharedPrefsWriter implements
 * it by reading each object's declared fields.
 */
public abstract class PrefsWriter {

	/**
	 * Save the fields of each object into the named SharedPreferences file.
	 * Each value is stored under the key "fieldName:hashCode" of its object.
	 * 
	 * @param context  context used to open the preferences
	 * @param fileName name of the preferences file
	 * @param data     objects whose fields are saved
	 * @return True if the values were committed successfully, otherwise false is returned.
	 */
	public abstract boolean save(Context context, String fileName, List<?> data);
}
