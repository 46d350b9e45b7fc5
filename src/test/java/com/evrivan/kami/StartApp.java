package com.evrivan.kami;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.VersionEndpoints;

/**
 * The start command: starts the stand-in server, launches kami and prints what the screen shows
 * while the version check runs. -Dlatest=<version> -Dinfo=<text> set the server's latest version.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		// With no properties given, the latest version is "1.0" and the info text is empty.
		VersionEndpoints.set(System.getProperty("latest", "1.0"), System.getProperty("info", ""));
		final kami activity = Robolectric.setupActivity(kami.class);
		final int[] printed = {0};
		boolean done = Screen.waitFor(60, () -> {
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			// printed[0] persists across polls, so each dialog is printed exactly once.
			for (; printed[0] < dialogs.size(); printed[0]++) {
				System.out.println("dialog: " + Screen.text(dialogs.get(printed[0])));
			}
			// A second dialog means the check dialog was followed by a result dialog. Otherwise
			// the loop waits for game state 1 with no dialog showing.
			return dialogs.size() > 1 || (activity.mGLSurfaceView.mCocos2dxRenderer.mGameState == 1 && Screen.dialog() == null);
		});
		if (Screen.dialog() == null) {
			System.out.println("no dialog: the game screen, mGameState = " + activity.mGLSurfaceView.mCocos2dxRenderer.mGameState);
		}
		assertTrue("the version check did not finish", done);
	}
}
