/*
 * Checks the static entry points of UIControlDelegate and FileSystemProcess with a kami activity
 * set up. One test compares the delegate's answers before and after a dynamic proxy is put in as
 * the activity's payUtil, then checks that each Control call becomes one named call on that proxy,
 * in order, and covers OpenUrl and the clipboard. Others measure text from a JSON font
 * description, including wrapping into lines, check what malformed JSON returns, and check nested
 * folder creation.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIControlDelegateTest {
	/**
	 * Left without its closing brace so that tests can append "}" or more fields such as pString
	 * and pWidth.
	 */
	private static final String FONT = "{\"pFontName\":\"sans-serif\",\"pFontSize\":20,\"pAlignment\":1";

	@Test
	public void nativeCallsReachTheActivityAndPayUtil() throws Exception {
		Cocos2dxActivity activity = Robolectric.setupActivity(com.evrivan.kami.common.kami.class);
		// The answers before the proxy is installed: channel "Android", not logged in, 0 from the
		// three web calls and an empty client id.
		assertEquals("Android", new String(UIControlDelegate.onGetChannel()));
		assertFalse(UIControlDelegate.ControlIsLogined());
		assertEquals(0, UIControlDelegate.ControlLoginWeb("p") + UIControlDelegate.ControlShareToWeb("p")
				+ UIControlDelegate.ControlLogoutWeb());
		assertEquals("", new String(UIControlDelegate.onGetGeTuiClient()));

		final List<String> calls = new ArrayList<String>();
		// The proxy records each method name with its arguments, then returns true for boolean
		// methods and "值" for all others.
		activity.payUtil = (PayUtilBase) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {PayUtilBase.class}, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return method.getReturnType() == boolean.class ? true : "值";
				});
		UIControlDelegate.onBuyGoldButtonClicked("gold");
		UIControlDelegate.onLoginButtonClicked();
		UIControlDelegate.ControlShowCenter(2);
		UIControlDelegate.ControlHideCenter();
		UIControlDelegate.ControlLogout(1);
		UIControlDelegate.ControlSwitchAccount();
		assertTrue(UIControlDelegate.ControlIsLogined());
		// The delegate returns strings as bytes, which are decoded here as UTF-8.
		assertEquals("值", new String(UIControlDelegate.ControlGetAccount(), "UTF8"));
		assertEquals("值", new String(UIControlDelegate.ControlGetNickName(), "UTF8"));
		assertEquals("值", new String(UIControlDelegate.ControlGetSessionID(), "UTF8"));
		UIControlDelegate.ControlSetAccount("a");
		UIControlDelegate.ControlSetNickName("n");
		UIControlDelegate.ControlSetSessionID("s");
		UIControlDelegate.CommitUserInfo(1, 2, "role", 3, 4, "zone");
		// Each delegate call maps to one PayUtilBase method, keeping the order and the arguments;
		// for example ControlShowCenter(2) becomes showCenter[2] and CommitUserInfo becomes
		// submitRoleInfo with the same six values.
		assertEquals("[onBuyGoldButtonClicked[gold], onLoginButtonClicked, showCenter[2], hideCenter, logout[1], "
				+ "switchAccount, isLogined, getAccount, getNickName, getSessionID, setAccount[a], setNickName[n], "
				+ "setSessionID[s], submitRoleInfo[1, 2, role, 3, 4, zone]]", calls.toString());

		UIControlDelegate.OpenUrl("http://example.com/news");
		// OpenUrl starts an activity whose data is the URL.
		assertEquals("http://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(FileSystemProcess.CopyToClipboard("复制"));
		// Idling lets any main-thread work of the copy run before the clipboard is read.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void textIsMeasuredFromTheJson() throws Exception {
		int abc = UIControlDelegate.GetStrWidth(FONT + "}", "abc");
		assertTrue(abc > 0 && UIControlDelegate.GetStrWidth(FONT + "}", "abcabc") > abc);
		assertTrue(UIControlDelegate.GetStrHeight(FONT + "}") > 0);
		// A width of exactly "abc" splits "abcabc\n\"x" into "abc", "abc" and "\"x", so there are
		// 3 lines and lastLineOffset is the width of "\"x".
		JsonNode lines = new ObjectMapper().readTree(UIControlDelegate.CalcuLinesByStr(
				FONT + ",\"pString\":\"abcabc\\n\\\"x\",\"pWidth\":" + abc + "}"));
		assertEquals(3, lines.path("lineNum").getIntValue());
		assertEquals("abc", lines.path("line2").getTextValue());
		assertEquals("\"x", lines.path("line3").getTextValue());
		assertEquals(UIControlDelegate.GetStrWidth(FONT + "}", "\"x"), lines.path("lastLineOffset").getIntValue());
		// Without a width there is no wrapping, and the last line's offset is 0.
		lines = new ObjectMapper().readTree(UIControlDelegate.CalcuLinesByStr(FONT + ",\"pString\":\"abcabc\"}"));
		assertEquals(0, lines.path("lastLineOffset").getIntValue());
		assertEquals("abcabc", lines.path("line1").getTextValue());
	}

	@Test
	public void badJsonGivesNoLinesOrMinusOne() {
		// Malformed JSON gives a result with zero lines, and the measuring calls return -1.
		assertEquals("{\"lineNum\": 0}", UIControlDelegate.CalcuLinesByStr("{bad"));
		assertEquals(-1, UIControlDelegate.GetStrWidth("{bad", "abc"));
		assertEquals(-1, UIControlDelegate.GetStrHeight("{bad"));
	}

	@Test
	public void createFileFolderMakesNestedFolders() throws Exception {
		// a/b/c is made under a new temp folder, so CreateFileFolder has to create every missing
		// parent.
		File folder = new File(Files.createTempDirectory("kami").toFile(), "a/b/c");
		assertTrue(FileSystemProcess.CreateFileFolder(folder.getPath()));
		assertTrue(folder.isDirectory());
	}
}
