package com.nornefen.book;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontsOverride {

	// Puts the asset font in the named static Typeface field; leaves the default when that is refused
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		try {
			Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			// The Typeface fields are not public, so access must be opened first.
			field.setAccessible(true);
			// The target is null because the field is static.
			field.set(null, regular);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
