/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxBitmap, which these machines do not have: the text
 * measuring that UIControlDelegate calls, done with android.graphics.Paint.
 */
package org.cocos2dx.lib;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxBitmap {
	private static Paint paint(String fontName, int fontSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		return paint;
	}

	/**
	 * Splits the text at its line breaks and wherever a line would pass the width (none when the
	 * width is 0); the first line starts widthOffset into the width.
	 */
	public static String[] checkStringLines(String text, String fontName, int fontSize, int alignment,
			int width, int widthOffset, int height) {
		Paint paint = paint(fontName, fontSize);
		List<String> lines = new ArrayList<String>();
		for (String part : text.split("\n", -1)) {
			float room = width - (lines.isEmpty() ? widthOffset : 0);
			while (width > 0 && paint.measureText(part) > room) {
				int n = 0;
				while (paint.measureText(part.substring(0, n + 1)) <= room) {
					n++;
				}
				if (n == 0 && room == width) {
					n = 1;
				}
				lines.add(part.substring(0, n));
				part = part.substring(n);
				room = width;
			}
			lines.add(part);
		}
		return lines.toArray(new String[lines.size()]);
	}

	public static int caluWidthOffset(String line, String fontName, int fontSize, int alignment) {
		return getStrWidth(line, fontName, fontSize, alignment);
	}

	public static int getStrWidth(String text, String fontName, int fontSize, int alignment) {
		return (int) Math.ceil(paint(fontName, fontSize).measureText(text));
	}

	public static int getStrHeight(String fontName, int fontSize, int alignment) {
		Paint.FontMetricsInt metrics = paint(fontName, fontSize).getFontMetricsInt();
		return metrics.bottom - metrics.top;
	}
}
