/*
 * Walks the card payment screen through whole payments with the PayFlow helper. open picks a
 * channel in the pay grid and waits for the balance query's dialog to close. fill picks a face
 * value from the popup and types the card number and password. serverPays marks the pending order
 * paid by its file name. The first test pays 30 with a 50 card and then spends the 20 left on an
 * order of 10. The second checks that a game card needs a password and that an order the server
 * never settles ends in code 3.
 */
package com.jaldara.sdk;

import static com.jaldara.sdk.pay.PayFlow.await;
import static com.jaldara.sdk.pay.PayFlow.next;
import static com.jaldara.sdk.pay.PayFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evrivan.kami.mzw.R;
import com.jaldara.sdk.pay.PayFlow;
import com.jaldara.sdk.pay.domain.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MzwCardPayDetailTest {

	/** Opens the card screen of the channel at the position, once its balance query is answered. */
	private static MzwCardPayDetail open(PayFlow flow, int money, int position) {
		((GridView) flow.pay(money).findViewById(R.id.payWayGrid)).performItemClick(null, position, position);
		// The click on the grid starts MzwCardPayDetail, which next() returns.
		MzwCardPayDetail card = next(MzwCardPayDetail.class).get();
		// The screen is returned only after the latest dialog closes, so the balance query has
		// answered before any view is read.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return card;
	}

	/** Face value from the popup, card number and password. */
	private static void fill(MzwCardPayDetail card, int position, String no, String pwd) {
		// The face value list lives in a popup window, so its ListView is found through the latest
		// popup's content view rather than the activity.
		card.findViewById(R.id.moneyPopLayout).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.moneyList)).performItemClick(null, position, position);
		((EditText) card.findViewById(R.id.cardNum)).setText(no);
		((EditText) card.findViewById(R.id.pwdNum)).setText(pwd);
	}

	/** The server pays the order that the card screen keeps as pending. */
	private static void serverPays(MzwCardPayDetail card) {
		await(() -> {
			// The pending order is the single file name under the mzw folder. The poll retries
			// until exactly one exists and markPaid accepts it.
			String[] pending = new File(card.getFilesDir(), "mzw").list();
			return pending != null && pending.length == 1 && PayEndpoints.markPaid(pending[0]);
		});
	}

	@Test
	public void chargeCardPaysAndItsBalanceCardPaysTheNextOrder() throws Exception {
		PayFlow flow = new PayFlow(false);
		MzwCardPayDetail card = open(flow, 30, 1);
		View root = card.getWindow().getDecorView();
		assertEquals("神州行", text(root, R.id.petButton_1));
		// For grid position 1 the second row of card type buttons is hidden; position 4 shows it.
		assertEquals(View.GONE, card.findViewById(R.id.cardFrpSecondRow).getVisibility());
		card.findViewById(R.id.cardPayButton).performClick();
		// Paying with nothing typed stops at a toast asking for the card number.
		assertEquals("输入卡号", ShadowToast.getTextOfLatestToast());
		fill(card, 3, "111122223333", "9876");
		// Popup position 3 picks 50 for an order of 30, so the line built from three text views
		// announces 50 - 30 = 20 returned as balance.
		assertEquals("50元", text(root, R.id.selectMoneyET));
		assertEquals("，将返还20元余额", text(root, R.id.payMoneyV2Start) + text(root, R.id.payMoneyV2) + text(root, R.id.payMoneyV2End));
		card.findViewById(R.id.cardPayButton).performClick();
		serverPays(card);
		// flow.code is set by the pay callback after the server settles, so it is polled. Code 1
		// is success, and the order data carries the 30 paid.
		await(() -> flow.code != null);
		assertEquals(1, (int) flow.code);
		assertEquals(30, ((Order) flow.data).getMoney());
		assertTrue(card.isFinishing());
		// the 20 left on the card pays an order of 10, after a look at the charge card form
		flow.code = null;
		card = open(flow, 10, 1);
		root = card.getWindow().getDecorView();
		// With balance left, the charge form starts hidden. Clicking the charge title and then the
		// balance title switches to the balance list.
		assertEquals(View.GONE, card.findViewById(R.id.chargeLayout).getVisibility());
		card.findViewById(R.id.chargeCardTitle).performClick();
		card.findViewById(R.id.balanceCardTitle).performClick();
		ListView list = card.findViewById(R.id.mzwPayListView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("神州行", text(row, R.id.petCardType));
		// The first row holds the 20 left from the 50 card, and picking it sets the amount to pay
		// to the order's 10.
		assertEquals("20元", text(row, R.id.yueNum));
		list.performItemClick(row, 0, 0);
		assertEquals("10", text(root, R.id.payMoneyV2));
		card.findViewById(R.id.cardPayButton).performClick();
		serverPays(card);
		await(() -> flow.code != null);
		assertEquals(1, (int) flow.code);
	}

	@Test
	public void gameCardNeedsAPasswordAndAnUnpaidOrderIsStillProcessing() throws Exception {
		PayFlow flow = new PayFlow(false);
		MzwCardPayDetail card = open(flow, 30, 4);
		View root = card.getWindow().getDecorView();
		assertEquals(View.VISIBLE, card.findViewById(R.id.cardFrpSecondRow).getVisibility());
		assertEquals("Q币卡", text(root, R.id.petButton_4));
		card.findViewById(R.id.petButton_4).performClick();
		assertTrue(card.findViewById(R.id.petButton_4).isSelected());
		assertFalse(card.findViewById(R.id.petButton_1).isSelected());
		// The password is left empty, so the first pay click must stop at a toast asking for it.
		fill(card, 4, "555566667777", "");
		card.findViewById(R.id.cardPayButton).performClick();
		assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.pwdNum)).setText("1234");
		card.findViewById(R.id.cardPayButton).performClick();
		// serverPays is never called, so the order stays unpaid. The flow ends with code 3 and the
		// processing message in the dialog's msg1.
		await(() -> flow.code != null);
		assertEquals(3, (int) flow.code);
		assertEquals("充值卡正在处理中，请稍后查看到账情况", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg1));
	}
}
