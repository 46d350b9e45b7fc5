package com.jaldara.sdk.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.AccountListener;
import com.jaldara.libs.accounts.AccountParameter;
import com.jaldara.libs.accounts.AccountType;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.pay.activity.MzwPayActivity;
import com.jaldara.sdk.pay.domain.Order;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.AccountEndpoints;
import standin.StandInServer;

/** A game activity with a new logged-in user and the SDK initialised with every pay channel. */
public class PayFlow {
	/**
	 * A set-up Robolectric activity that stands for the game; login, init and doPay all use it as
	 * their context.
	 */
	public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Code from the latest callback, where null means no answer yet; the tests poll it and set it
	 * back to null before each new attempt.
	 */
	public Integer code;
	/**
	 * The pay callback's second argument, which the tests cast to Order after a paid answer;
	 * PayTest sees null after a cancel.
	 */
	public Object data;

	public PayFlow(boolean oneKey) throws Exception {
		StandInServer.start();
		AccountEndpoints.setPayChannels(1, 2, 3, 4, 5);
		AccountParameter p = new AccountParameter();
		p.setPath("http://sdk.vendor.example/oauth2/authorize.php");
		// The nanoTime suffix gives each flow a new user name, so every test logs in a user nobody
		// has used; the success screen test only checks the leading "p".
		p.setUsername("p" + System.nanoTime());
		p.setPwd("secret12");
		// When true, the account is a one-key one, and the success screen then offers a rename.
		p.setRandom(oneKey);
		p.setAppKey("kami_mzw_appkey");
		// Every listener callback is empty, so the end of the login is found by polling loadUser
		// below instead.
		MzwAccountManager.getInstance().login(game, p, AccountType.MZW, new AccountListener() {
			public void onPrepare() {
			}

			public void onError(int errorCode, AccountParameter parameter, Object obj) {
			}

			public void onCancel() {
			}

			public void onLoaded(User user) {
			}
		});
		await(() -> MzwAccountManager.getInstance().loadUser(game) != null);
		// This callback only records the code; the await that follows blocks until init has
		// answered.
		MzwApiFactory.getInstance().init(game, 0, 0, (c, d) -> code = c);
		await(() -> code != null);
		// Cleared so the pay callback's code can be told apart from init's.
		code = null;
	}

	/** doPay of a 金币 order (10 for 1元) and the pay screen it opens. */
	public MzwPayActivity pay(int money) {
		// Rate 10 means 10 gold per 1元; with money 0 the pay screen shows its own starting amount,
		// which PayTest reads as 10.
		Order order = new Order();
		order.setProductname("金币");
		order.setProductid("gold");
		order.setRate(10);
		order.setMoney(money);
		MzwApiFactory.getInstance().doPay(game, order, (c, d) -> {
			code = c;
			data = d;
		});
		// Returns the MzwPayActivity that doPay started, created from its intent.
		return next(MzwPayActivity.class).get();
	}

	/** Waits for an activity of the type to be started and creates it; ones started before it are dropped. */
	public static <T extends Activity> ActivityController<T> next(Class<T> type) {
		// A one-element array, because the polling lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		await(() -> {
			// Drains the queue of started activities; intents of other types are taken off the
			// queue here and are lost to any later next call.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// Building from the found intent keeps its extras, and setup runs create, start and
		// resume.
		return Robolectric.buildActivity(type, found[0]).setup();
	}

	/**
	 * Polls done for up to 15 seconds. Before each check it idles the main looper, so callbacks
	 * posted from background work get to run; it sleeps 10 ms between rounds so that background
	 * work can move on.
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Once the deadline has passed, the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Reads the text of the TextView with that id under parent; a missing id leads to a
	 * NullPointerException on getText.
	 */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
