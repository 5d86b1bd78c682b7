/*
 * Writes a list of objects into a private SharedPreferences file. It clears the file first, then
 * stores each object's reflected field values of supported boxed types, and returns the result of
 * a synchronous commit. An empty list commits an empty file.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SharedPrefsWriter extends PrefsWriter {

	@Override
	public boolean save(Context context, String fileName, List<?> data) 
	{
		final SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		
		Map<String, Object> fieldMap = null;
		Object obj = null;
		for(int i = 0, j = data.size(); i < j; i++)
		{
			obj = data.get(i);
			fieldMap = toFieldMap(obj);
			if(null == fieldMap)
				continue;
			
			for(final String keyField : fieldMap.keySet())
			{
				Object value = fieldMap.get(keyField);
				if(null == value)
					continue;
				
				Class<?> dataType = value.getClass();
				// For example, a field count in an object whose hashCode is 42 is stored under
				// count:42, so objects with equal hash codes overwrite each other's values.
				String key = keyField + ":" + obj.hashCode();
				// Long, String, Integer, Boolean and Float are final classes, so each test matches
				// only that exact type; values of other types, such as Double or a list, are
				// skipped.
				if(dataType.isAssignableFrom(Long.class))
				{
					editor.putLong(key, ((Long)value).longValue());
				}
				else if(dataType.isAssignableFrom(String.class))
				{
					editor.putString(key, (String)value);
				}
				else if(dataType.isAssignableFrom(Integer.class))
				{
					editor.putInt(key, ((Integer)value).intValue());
				}
				else if(dataType.isAssignableFrom(Boolean.class))
				{
					editor.putBoolean(key, ((Boolean)value).booleanValue());
				}
				else if(dataType.isAssignableFrom(Float.class))
				{
					editor.putFloat(key, ((Float)value).floatValue());
				}
			}
		}
		
		return editor.commit();
	}

	/**
	 * Get all declared fields by reflection, with the field's name as key and the field's value as value.
	 * 
	 * @param obj object
	 * @return Map with key as field name,value as field's value
	 */
	private static Map<String, Object> toFieldMap(Object obj)
	{
		if(null == obj)
			return null;
		
		// Only fields declared on the object's own class are read, including static ones. A field
		// that throws on access is logged and left out.
		Field[] fields = obj.getClass().getDeclaredFields();
		if(null == fields)
			return null;
		
		Map<String, Object> fieldMap = new HashMap<String, Object>();
		for(Field field : fields)
		{
			field.setAccessible(true);
			try 
			{
				fieldMap.put(field.getName(), field.get(obj));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return  fieldMap;
	}

}
