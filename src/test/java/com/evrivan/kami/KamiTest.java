/*
 * Starts the kami activity with the local server set to a chosen latest version and checks the
 * version check's outcomes through the dialogs shown and the renderer's mGameState: an update
 * dialog that ends the game, a quiet start, a network failure after retries, and an exit prompt. A
 * test may point the system property Route.PROPERTY elsewhere, so restore puts the saved server
 * address back afterwards.
 */
package com.evrivan.kami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.evrivan.kami.util.net;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Route;
import standin.StandInServer;
import standin.VersionEndpoints;

@RunWith(RobolectricTestRunner.class)
public class KamiTest {
	private String server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start().url();
	}

	@After
	public void restore() {
		System.setProperty(Route.PROPERTY, server);
	}

	private static int state(kami activity) {
		// Stays 0 when the game did not start and becomes 1 once it does, as the tests below
		// check.
		return activity.mGLSurfaceView.mCocos2dxRenderer.mGameState;
	}

	private static String shown() {
		return String.valueOf(Screen.dialog());
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The click's effects, such as dismissing or finishing, run only once the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the requests at a loopback port where nothing listens. */
	private static void unreachable() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		// The property is set before the socket closes; once it is closed, nothing listens on that
		// port, so requests are refused.
		System.setProperty(Route.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
	}

	@Test
	public void newerVersionShowsUpdateDialogWhoseButtonClosesTheGame() throws Exception {
		VersionEndpoints.set("1.10", "新增宗派大战");
		kami activity = Robolectric.setupActivity(kami.class);
		assertTrue(Screen.waitFor(10, () -> shown().contains("发现新版本")));
		// The first dialog shown is the progress text shown while the check runs.
		assertEquals("正在检查更新 | 请等待.....", Screen.text(ShadowDialog.getShownDialogs().get(0)));
		assertTrue(shown().contains("最新版本v1.10上线，需要升级才能进入游戏\n新增宗派大战"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(0, state(activity));
	}

	@Test
	public void sameVersionClosesTheDialogAndStartsTheGame() throws Exception {
		VersionEndpoints.set("1.0", "");
		kami activity = Robolectric.setupActivity(kami.class);
		assertTrue(Screen.waitFor(10, () -> state(activity) == 1 && Screen.dialog() == null));
	}

	@Test
	public void unreachableServerShowsNetworkFailureAfterTheRetries() throws Exception {
		unreachable();
		kami activity = Robolectric.setupActivity(kami.class);
		int[] retries = {0};
		// versionUp sleeps 5 s before each retry; waking its timer thread skips the wait.
		assertTrue(Screen.waitFor(60, () -> {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				StackTraceElement[] stack = thread.getValue();
				// Only timer threads caught inside a sleep and not yet interrupted are counted, so
				// each wait is woken once.
				if (thread.getKey().getName().startsWith("Timer-") && !thread.getKey().isInterrupted() && stack.length > 0
						&& stack[0].getMethodName().startsWith("sleep")) {
					retries[0]++;
					thread.getKey().interrupt();
				}
			}
			return shown().contains("网络连接失败");
		}));
		// Five waits happen before the failure dialog shows.
		assertEquals(5, retries[0]);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedCheckIsSentAgainByALaterCall() throws Exception {
		VersionEndpoints.set("1.0", "");
		String url = "http://update.example.com/kami/version.php";
		unreachable();
		// Called repeatedly until it returns 3 while nothing listens, then until it returns 2 once
		// the server is back, so a check that failed is sent again by a later call.
		assertTrue(Screen.waitFor(10, () -> net.checkVersion("1.0", "Android", url) == 3));
		System.setProperty(Route.PROPERTY, server);
		assertTrue(Screen.waitFor(10, () -> net.checkVersion("1.0", "Android", url) == 2));
	}

	@Test
	public void backOrMenuAsksBeforeClosing() throws Exception {
		VersionEndpoints.set("1.0", "");
		kami activity = Robolectric.setupActivity(kami.class);
		assertTrue(Screen.waitFor(10, () -> state(activity) == 1 && Screen.dialog() == null));
		// True means the key was handled and a confirm dialog opened instead of the game closing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("提示 | 是否要退出游戏？ | 返回 | 确定", shown());
		// The negative button only dismisses; the menu key then opens the same prompt, and its
		// positive button closes the game.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNull(Screen.dialog());
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
