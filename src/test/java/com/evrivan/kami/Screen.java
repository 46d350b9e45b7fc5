package com.evrivan.kami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What the screen shows, for the start command and the tests. */
public class Screen {
	/** The texts of the showing dialog (title, message, buttons), or null when none shows. */
	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at. An older one that is still showing is not seen.
		return dialog == null || !dialog.isShowing() ? null : text(dialog);
	}

	public static String text(Dialog dialog) {
		StringBuilder text = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The texts are trimmed and joined with " | " in view-tree depth-first order, which
			// gives title, message and then buttons.
			text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Runs the main looper until the condition holds; false after about the given seconds. */
	public static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
		// The loop runs seconds × 20 rounds of 50 ms each, so 10 gives about 10 s plus the looper
		// time.
		for (int i = 0; i < seconds * 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
