/*
 * Runs the README's walk through the SDK: init, login through one-key registration, then a pay
 * through Alipay whose page is closed unpaid. Every callback goes through answer, which prints it
 * and counts it, and each step waits for the count to reach 1, 2 and then 3, so the calls happen
 * in order. started and await are local polling helpers: started keeps the last matching intent it
 * drains, and await gives up after about 15 seconds.
 */
package examples;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evrivan.kami.mzw.R;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.activity.LoginActivity;
import com.jaldara.sdk.pay.activity.MzwPayActivity;
import com.jaldara.sdk.pay.activity.WapPayActivity;
import com.jaldara.sdk.pay.domain.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The README's Mzw SDK example: a game starts the SDK, logs a new player in with one-key
 * registration and asks for a payment through Alipay, printing what its callbacks get.
 * Run: mvn -B -q test -Dtest=MzwSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class MzwSdkExample {
	/**
	 * Number of callbacks so far; the awaits count on init, login and pay each answering once, in
	 * that order.
	 */
	private int answers;

	@Test
	public void run() throws Exception {
		StandInServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		MzwApiFactory sdk = MzwApiFactory.getInstance();

		sdk.init(game, MzwApiFactory.ORIENTATION_HORIZONTAL, 0, (code, data) -> answer("init", code, data));
		await(() -> answers == 1);

		sdk.doLogin(game, (code, data) -> answer("login", code, data));
		// doLogin opens LoginActivity, which the example then drives by hand.
		LoginActivity login = started(LoginActivity.class).get();
		login.findViewById(R.id.registerBtn).performClick(); // the player taps one-key registration
		// Only the dialog holding GoButton, the new account's card, ends this wait; any earlier
		// dialog without that button does not.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.GoButton) != null);
		Dialog card = ShadowDialog.getLatestDialog();
		System.out.println("new account: " + ((TextView) card.findViewById(R.id.dialogUserName)).getText());
		// Going on from the card finishes the login and brings the second callback.
		card.findViewById(R.id.GoButton).performClick();
		await(() -> answers == 2);
		System.out.println("user: " + sdk.getUser(game).getUsername());

		Order order = new Order();
		order.setProductname("金币");
		order.setProductid("gold");
		order.setRate(10);
		order.setMoney(6);
		// The callback prints only the order id, and data can be null, as it is after a cancelled
		// pay.
		sdk.doPay(game, order, (code, data) -> answer("pay", code, data == null ? null : ((Order) data).getOrderid()));
		MzwPayActivity pay = started(MzwPayActivity.class).get();
		((GridView) pay.findViewById(R.id.payWayGrid)).performItemClick(null, 0, 0); // Alipay
		// Destroying the WAP page makes the SDK query the order and answer the pay callback.
		started(WapPayActivity.class).pause().stop().destroy(); // the player closes the Alipay page unpaid
		await(() -> answers == 3);
	}

	private void answer(String call, int code, Object data) {
		System.out.println(call + ": onResult(" + code + ", " + data + ")");
		answers++;
	}

	/**
	 * Unlike PayFlow.next, this drains the whole queue and keeps the last intent of the type.
	 */
	private static <T extends Activity> ActivityController<T> started(Class<T> type) {
		Intent[] found = new Intent[1];
		await(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(type, found[0]).setup();
	}

	private static void await(BooleanSupplier done) {
		// Up to 750 rounds of idling plus 20 ms of sleep, about 15 seconds; the check comes first,
		// so a condition that already holds returns without idling.
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last check after the final round, so a condition met in that round still passes.
		if (!done.getAsBoolean()) {
			throw new AssertionError("the SDK did not answer");
		}
	}
}
