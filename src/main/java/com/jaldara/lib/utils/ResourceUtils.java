/*
 * Looks up Android resource IDs by name, using reflection on the app's generated R classes. Each
 * typed getter passes its resource kind to getResource, which returns the static int field or -1
 * when the class or field cannot be found.
 */
package com.jaldara.lib.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {

	public static int getDrawableID(Context context, String name) {
		return getResource(context, "drawable", name);
	}

	public static int getStringID(Context context, String name) {
		return getResource(context, "string", name);
	}

	public static int getDimenID(Context context, String name) {
		return getResource(context, "dimen", name);
	}

	public static int getColorID(Context context, String name) {
		return getResource(context, "color", name);
	}

	public static int getID(Context context, String name) {
		return getResource(context, "id", name);
	}

	public static int getStyleID(Context context, String name) {
		return getResource(context, "style", name);
	}

	public static int getLayoutID(Context context, String name) {
		return getResource(context, "layout", name);
	}

	public static int getArrayID(Context context, String name) {
		return getResource(context, "array", name);
	}

	public static int getResource(Context context, String spec, String name) {
		// -1 is returned for any failure, including a null context or a missing name.
		int resid = -1;
		try {
			String packageName = context.getPackageName();
			// For package com.example.app and spec "string", this loads com.example.app.R$string.
			// It works only when R lives in the package that getPackageName reports.
			String className = packageName + ".R$" + spec;
			Class<?> rClass = Class.forName(className);
			Field field = rClass.getField(name);
			resid = field.getInt(null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return resid;
	}
}
