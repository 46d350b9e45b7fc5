package com.jaldara.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldara.lib.datainterface.domain.TokenUser;
import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.lib.utils.ResourceUtils;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.config.ConfigBean;
import com.jaldara.sdk.config.MzwOnlineConfig;
import com.jaldara.sdk.login.activity.LoginActivity;
import com.jaldara.sdk.login.activity.ModifyUserActivity;
import com.jaldara.sdk.login.impl.OneKeyLoginCallback;
import com.jaldara.sdk.utils.MzwPaySaveOrderToFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountEndpoints;
import standin.PayEndpoints;
import standin.Route;
import standin.SocialSignIn;
import standin.StandInServer;

/** The Mzw SDK's accounts as a game uses them: init, doLogin and its screens, getUser, doLogout, destroy. */
@RunWith(RobolectricTestRunner.class)
public class MzwLoginTest {
	private final MzwApiFactory factory = MzwApiFactory.getInstance();
	private final List<Object[]> results = new ArrayList<Object[]>();
	private final MzwApiCallback callback = (code, data) -> results.add(new Object[] {code, data});
	private Activity game;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		factory.init(game, MzwApiFactory.ORIENTATION_HORIZONTAL, 0, callback);
		result(1);
	}

	@Test
	public void initLoadsThePayChannelsOrFails() throws Exception {
		ConfigBean bean = MzwOnlineConfig.getBean();
		bean.setUnipayIsOk(false);
		bean.setPetCardIsOk(false);
		bean.setPointCardIsOk(false);
		AccountEndpoints.setPayChannels(3, 4);
		factory.init(game, MzwApiFactory.ORIENTATION_HORIZONTAL, 0, callback);
		assertNull(result(1));
		assertTrue(bean.isUnipayIsOk() && bean.isPetCardIsOk());
		assertFalse(bean.isPointCardIsOk());
		AccountEndpoints.setPayChannels(1, 2, 3, 4, 5);

		String server = System.getProperty(Route.PROPERTY);
		System.setProperty(Route.PROPERTY, "http://127.0.0.1:1");
		try {
			factory.init(game, MzwApiFactory.ORIENTATION_HORIZONTAL, 0, callback);
			assertNull(result(0));
		} finally {
			System.setProperty(Route.PROPERTY, server);
		}
	}

	@Test
	public void nameAndPasswordLogIn() {
		String[] account = oneKey();
		factory.doLogout(game);
		LoginActivity login = openLogin(0);
		type(login, account[0], account[1]);
		view(login, "loginBtn").performClick();
		assertLoggedIn();
		assertTrue(login.isFinishing());

		openLogin(0).onBackPressed();
		assertNull(result(0));
	}

	@Test
	public void badNamesAndPasswordsShowTheirMessage() {
		String[] account = oneKey();
		LoginActivity login = openLogin(1);
		String[][] cases = {{"", account[1], "mzw_dialog_userinfo_error_username_empty"},
				{account[0], "", "mzw_dialog_userinfo_error_pwd_empty"},
				{account[0], "123456", "mzw_dialog_userinfo_error_pwd_incorrect"},
				{account[0] + "x", account[1], "mzw_dialog_userinfo_error_username_noexists"},
				{account[0], account[1] + "9", "mzw_dialog_userinfo_error_pwd"}};
		for (String[] c : cases) {
			type(login, c[0], c[1]);
			view(login, "loginBtn").performClick();
			String expected = game.getString(ResourceUtils.getStringID(game, c[2]));
			waitFor(() -> expected.equals(text(ShadowDialog.getLatestDialog(), "msg1")));
			ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getID(game, "btn2")).performClick();
		}
		// With no account server, password login and the QQ button show the default message.
		String other = game.getString(ResourceUtils.getStringID(game, "mzw_dialog_userinfo_error_other"));
		String server = System.getProperty(Route.PROPERTY);
		System.setProperty(Route.PROPERTY, "http://127.0.0.1:1");
		try {
			type(login, account[0], account[1]);
			for (String button : new String[] {"loginBtn", "qqLayout"}) {
				view(login, button).performClick();
				assertEquals(other, text(waitForDialog("msg1"), "msg1"));
				ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getID(game, "btn2")).performClick();
			}
		} finally {
			System.setProperty(Route.PROPERTY, server);
		}
		assertTrue(results.isEmpty());
	}

	@Test
	public void oneKeyAccountIsRenamedAndLogsInUnderItsNewName() {
		LoginActivity login = openLogin(1);
		view(login, "registerBtn").performClick();
		Dialog card = waitForDialog("GoButton");
		card.findViewById(ResourceUtils.getID(game, "modity")).performClick();
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		ModifyUserActivity modify = rename(intent, "renamed" + System.nanoTime(), "newpass1");
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(OneKeyLoginCallback.ACCESSTOKEN, result(1));
		User user = factory.getUser(game);
		assertEquals(0, user.getRandom());

		factory.doLogout(game);
		LoginActivity again = openLogin(0);
		type(again, user.getUsername(), "newpass1");
		view(again, "loginBtn").performClick();
		assertLoggedIn();

		// A renamed account is no longer a one-key account: the server refuses a second rename.
		Intent second = new Intent(game, ModifyUserActivity.class);
		ModifyUserActivity refused = rename(second, "other" + System.nanoTime(), "newpass2");
		assertEquals(game.getString(ResourceUtils.getStringID(game, "mzw_user_modify_error_norandom")),
				text(ShadowDialog.getLatestDialog(), "msg1"));
		assertFalse(refused.isFinishing());
	}

	@Test
	public void qqAndWeiboLogIn() {
		String[][] buttons = {{"qqLayout", "1"}, {"sinaLayout", "2"}};
		for (String[] button : buttons) {
			LoginActivity login = openLogin(1);
			view(login, button[0]).performClick();
			assertLoggedIn();
			User user = factory.getUser(game);
			assertEquals(button[1], user.getFromId());
			assertEquals(SocialSignIn.signIn(game, button[1]), user.getOpenId());
		}
	}

	@Test
	public void savedAccountsAreListedPickedDeletedAndLoggedInAutomatically() throws Exception {
		String[] first = oneKey();
		String[] second = oneKey();

		LoginActivity auto = openLogin(0);
		assertEquals(second[0], text(auto, "mzw_sdk_logindialog_username"));
		assertLoggedIn();

		// Back on the auto-login card cancels it: the game hears only onResult(0, null).
		openLogin(0).onBackPressed();
		assertNull(result(0));
		idleFor(5000);
		assertTrue(results.isEmpty());

		auto = openLogin(0);
		view(auto, "mzw_sdk_logindialog_operation").performClick();
		Intent full = shadowOf(auto).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, full).setup().get();
		idleFor(5000);
		assertTrue(results.isEmpty());

		((CheckBox) view(login, "moreUserName")).setChecked(true);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(ResourceUtils.getID(game, "moreUser"));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(first[0], text(login, "userName"));
		assertEquals(first[1], text(login, "passWord"));
		View item = list.getAdapter().getView(0, null, list);
		assertEquals(second[0], text(item, "userName"));
		item.findViewById(ResourceUtils.getID(game, "delBtn")).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(first[0], text(list.getAdapter().getView(0, null, list), "userName"));
	}

	@Test
	public void getUserDoLogoutAndDestroy() throws Exception {
		String[] account = oneKey();
		assertEquals(account[0], factory.getUser(game).getUsername());
		factory.doLogout(game);
		assertNull(factory.getUser(game));

		factory.destroy(game);
		String log = new String(Files.readAllBytes(new File(game.getFilesDir(), SDKAnalyticser.LOG_FILE).toPath()), "UTF-8");
		assertTrue(log.contains("\n" + EventIDS.BASE_CLOSE_GAME + "\u0001") || log.startsWith(EventIDS.BASE_CLOSE_GAME + "\u0001"));
	}

	@Test
	public void loginDropsTheSavedOrdersThatTheServerSettled() throws Exception {
		String paid = "paid" + System.nanoTime();
		String unknown = "unknown" + System.nanoTime();
		new URL(Route.url("http://sdk.example/pay/uppay/purchase.php?orderid=" + paid + "&amount=6&uid=1")).openStream().close();
		PayEndpoints.markPaid(paid);
		String[] account = oneKey();
		factory.doLogout(game);
		MzwPaySaveOrderToFile.getInstance(game);
		MzwPaySaveOrderToFile.saveOrder(paid);
		MzwPaySaveOrderToFile.saveOrder(unknown);
		LoginActivity login = openLogin(0);
		type(login, account[0], account[1]);
		view(login, "loginBtn").performClick();
		assertLoggedIn();
		waitFor(() -> !MzwPaySaveOrderToFile.show().containsValue(paid));
		assertTrue(MzwPaySaveOrderToFile.show().containsValue(unknown));
	}

	@Test
	public void readmeExampleRunsToTheEnd() throws Exception {
		new examples.MzwSdkExample().run();
	}

	/** Registers a one-key account from the login screen and enters the game with it: {name, password}. */
	private String[] oneKey() {
		LoginActivity login = openLogin(1);
		view(login, "registerBtn").performClick();
		Dialog card = waitForDialog("GoButton");
		String[] account = {text(card, "dialogUserName"), text(card, "dialogPassWord")};
		card.findViewById(ResourceUtils.getID(game, "GoButton")).performClick();
		assertEquals(OneKeyLoginCallback.ACCESSTOKEN, result(1));
		assertEquals(account[0], factory.getUser(game).getUsername());
		return account;
	}

	private ModifyUserActivity rename(Intent intent, String name, String pwd) {
		ModifyUserActivity modify = Robolectric.buildActivity(ModifyUserActivity.class, intent).setup().get();
		((TextView) view(modify, "mzw_sdk_modify_username")).setText(name);
		((TextView) view(modify, "mzw_sdk_modify_pwd")).setText(pwd);
		view(modify, "mzw_sdk_modify_submit").performClick();
		Dialog done = waitForDialog("btn2");
		done.findViewById(ResourceUtils.getID(game, "btn2")).performClick();
		return modify;
	}

	private LoginActivity openLogin(int mode) {
		factory.doLogin(game, callback);
		Intent intent = shadowOf(game).getNextStartedActivity().putExtra("mode", mode);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void type(Activity login, String name, String pwd) {
		((TextView) view(login, "userName")).setText(name);
		((TextView) view(login, "passWord")).setText(pwd);
	}

	/** Waits for the game's callback, checks its code and returns its data. */
	private Object result(int code) {
		waitFor(() -> !results.isEmpty());
		Object[] result = results.remove(0);
		assertEquals(code, result[0]);
		return result[1];
	}

	/** Waits for onResult(1, token) and checks that the token is the logged-in user's. */
	private void assertLoggedIn() {
		Object token = result(1);
		assertEquals(((TokenUser) factory.getUser(game)).getAccess_token(), token);
	}

	private Dialog waitForDialog(String id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getID(game, id)) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the main looper for that long, past the auto-login's 3 s and a login's answer. */
	private void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Runs the main looper until the condition holds (answers come from background threads). */
	private void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private View view(Activity activity, String id) {
		return activity.findViewById(ResourceUtils.getID(activity, id));
	}

	private String text(Object parent, String id) {
		int resId = ResourceUtils.getID(game, id);
		View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(resId)
				: parent instanceof Activity ? ((Activity) parent).findViewById(resId) : ((View) parent).findViewById(resId);
		return view == null ? null : ((TextView) view).getText().toString();
	}
}
