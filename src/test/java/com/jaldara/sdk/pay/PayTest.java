package com.jaldara.sdk.pay;

import static com.jaldara.sdk.pay.PayFlow.await;
import static com.jaldara.sdk.pay.PayFlow.next;
import static com.jaldara.sdk.pay.PayFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.net.URL;

import com.alipay.android.app.AlipayClient;
import com.evrivan.kami.mzw.R;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.activity.ModifyUserActivity;
import com.jaldara.sdk.pay.activity.MzwPayActivity;
import com.jaldara.sdk.pay.activity.MzwPayBindCardActivity;
import com.jaldara.sdk.pay.activity.WapPayActivity;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.bean.PayChannelBean;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.utils.GeneralUtils;
import com.unionpay.UPPayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PayEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Test
	public void doPayNeedsUserThenShowsOrderChannelsAndChosenAmount() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// With no PayFlow login yet, doPay rejects the order with a RuntimeException.
		assertThrows(RuntimeException.class, () -> MzwApiFactory.getInstance().doPay(game, new Order(), null));
		PayFlow flow = new PayFlow(false);
		MzwPayActivity pay = flow.pay(0);
		View root = pay.getWindow().getDecorView();
		assertEquals("金币", text(root, R.id.productName));
		// The starting amount of 10元 at rate 10 gives 10 × 10 = 100 gold.
		assertEquals("10元可兑换100个金币", text(root, R.id.productDescription));
		assertEquals("10", text(root, R.id.payMoney));
		GridView grid = pay.findViewById(R.id.payWayGrid);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((PayChannelBean) grid.getAdapter().getItem(i)).getPayChannelName()).append('/');
		}
		// Each name is followed by '/', so the closing "//" means a sixth item whose name is
		// empty.
		assertEquals("支付宝/充值卡/信用卡/银行卡/游戏点卡//", names.toString());
		// The fifty preset sets the amount to 50, which gives 50 × 10 = 500 gold.
		pay.findViewById(R.id.fifty).performClick();
		assertEquals("50", text(root, R.id.payMoney));
		assertEquals("50元可兑换500个金币", text(root, R.id.productDescription));
		((EditText) pay.findViewById(R.id.putMoneyEdit)).setText("66");
		assertEquals("66", text(root, R.id.payMoney));
		assertEquals("66元可兑换660个金币", text(root, R.id.productDescription));
		assertFalse(pay.findViewById(R.id.fifty).isSelected());
		// Backing out counts as a cancel, so the game gets code 0 and no data.
		pay.onBackPressed();
		assertEquals(0, (int) flow.code);
		assertNull(flow.data);
	}

	@Test
	public void alipayUnpaidShowsFailureAndPaidShowsSuccess() throws Exception {
		PayFlow flow = new PayFlow(false);
		MzwPayActivity pay = flow.pay(30);
		GridView grid = pay.findViewById(R.id.payWayGrid);
		// Position 0 is 支付宝 in the grid order checked above.
		grid.performItemClick(null, 0, 0);
		// no Alipay app: its WAP page, closed unpaid, then the order query
		ActivityController<WapPayActivity> wap = next(WapPayActivity.class);
		// The WAP page URL carries the order amount as total_fee.
		assertTrue(loadedUrl(wap).contains("total_fee=30"));
		closeUnpaid(flow, wap);
		// the Alipay app, answering paid
		PackageInfo app = new PackageInfo();
		app.packageName = "com.alipay.android.app";
		// With the Alipay package installed, the same grid click goes to AlipayClient instead of
		// the WAP page.
		shadowOf(pay.getPackageManager()).installPackage(app);
		AlipayClient.answerPaid(true);
		try {
			// Cleared so the await waits for this payment's answer and not the earlier 0.
			flow.code = null;
			grid.performItemClick(null, 0, 0);
			await(() -> flow.code != null);
		} finally {
			AlipayClient.answerPaid(false);
		}
		assertEquals(1, (int) flow.code);
		Order order = (Order) flow.data;
		assertEquals(30, order.getMoney());
		// A paid answer returns the Order, now holding an order id that the server issued.
		assertTrue(order.getOrderid().length() > 10);
		// The success screen is a second MzwPayActivity, and the pay screen that started it
		// finishes.
		MzwPayActivity success = next(MzwPayActivity.class).get();
		assertEquals("支付金额：30元", text(success.getWindow().getDecorView(), R.id.mzw_sdk_pay_product_price));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void creditCardBindsTheCardPaysWithItsTokenAndUnbinds() throws Exception {
		PayFlow flow = new PayFlow(false);
		MzwPayActivity pay = flow.pay(30);
		GridView grid = pay.findViewById(R.id.payWayGrid);
		// Position 2 is 信用卡.
		grid.performItemClick(null, 2, 2);
		// the card page, loaded as its WebView would and closed unpaid
		ActivityController<WapPayActivity> wap = next(WapPayActivity.class);
		new URL(loadedUrl(wap)).openStream().close();
		closeUnpaid(flow, wap);
		flow.code = null;
		grid.performItemClick(null, 2, 2);
		wap = next(WapPayActivity.class);
		// No card is bound yet, so the page URL carries no token.
		assertFalse(loadedUrl(wap).contains("token="));
		OrderBean bean = (OrderBean) wap.getIntent().getSerializableExtra("webView_bean_bundle_key");
		PayEndpoints.markPaid(bean.getOrderid(), "中国工商银行", "6222020200112233");
		// Closing the page starts the order query, which now finds it paid, so the game gets 1 and
		// a card token is saved.
		wap.pause().stop().destroy();
		await(() -> flow.code != null);
		assertEquals(1, (int) flow.code);
		String token = YeepayTokenUtils.loadTokens(pay).getToken();
		assertTrue(token.length() > 10);
		// with the bound card
		pay = flow.pay(20);
		((GridView) pay.findViewById(R.id.payWayGrid)).performItemClick(null, 2, 2);
		// With a saved token, 信用卡 opens the bind-card screen instead of the WAP page.
		MzwPayBindCardActivity bind = next(MzwPayBindCardActivity.class).get();
		View root = bind.getWindow().getDecorView();
		assertEquals("中国工商银行", text(root, R.id.bank));
		// Only the first and last four digits are shown: 6222020200112233 becomes 6222****2233.
		assertEquals("6222****2233", text(root, R.id.bankCardNum));
		bind.findViewById(R.id.payButton).performClick();
		String url = loadedUrl(next(WapPayActivity.class));
		// Paying with the bound card puts the new amount and the saved token into the page URL.
		assertTrue(url.contains("amount=20&") && url.contains("token=" + token));
		bind.findViewById(R.id.cancelBind).performClick();
		// cancelBind asks for confirmation, and btn2 confirms it, which clears the token and
		// closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		assertNull(YeepayTokenUtils.loadTokens(pay).getToken());
		assertTrue(bind.isFinishing());
	}

	/** Closes the provider's page unpaid: the order query fails, the game gets 0 and the screen 支付失败. */
	private static void closeUnpaid(PayFlow flow, ActivityController<WapPayActivity> wap) {
		// Destroying the page is what makes the SDK query the order.
		wap.pause().stop().destroy();
		await(() -> flow.code != null);
		assertEquals(0, (int) flow.code);
		assertEquals("支付失败", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg1));
	}

	private static String loadedUrl(ActivityController<WapPayActivity> wap) {
		// The WebView is the first child of the content view, and its shadow keeps the last URL it
		// was asked to load.
		WebView page = (WebView) ((ViewGroup) wap.get().findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void bankCardPaysThroughThePlugin() throws Exception {
		PayFlow flow = new PayFlow(false);
		MzwPayActivity pay = flow.pay(0);
		((EditText) pay.findViewById(R.id.putMoneyEdit)).setText("30");
		// The first round gets the plug-in's "fail" answer and the second its "success" answer,
		// checking the code for each.
		for (boolean paid : new boolean[] {false, true}) {
			UPPayPlugin.answerPaid(paid);
			try {
				flow.code = null;
				((GridView) pay.findViewById(R.id.payWayGrid)).performItemClick(null, 3, 3);
				UPPayPlugin plugin = next(UPPayPlugin.class).get();
				// Robolectric does not send a finished activity's result back by itself, so the
				// plug-in's result is handed to the pay screen's onActivityResult here.
				shadowOf(pay).receiveResult(plugin.getIntent(), shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
			} finally {
				UPPayPlugin.answerPaid(false);
			}
			assertEquals(paid ? 1 : 0, (int) flow.code);
		}
		// The data is from the paid round; the description is built from the amount, so 30 gives
		// 30 × 10 = 300.
		assertEquals(30, ((Order) flow.data).getMoney());
		assertEquals("30元可兑换300个金币", ((Order) flow.data).getProductdesc());
		View success = next(MzwPayActivity.class).get().getWindow().getDecorView();
		assertEquals("支付金额：30元", text(success, R.id.mzw_sdk_pay_product_price));
		assertEquals("商品描述：30元可兑换300个金币", text(success, R.id.mzw_sdk_pay_product_desc));
	}

	/**
	 * Opens the success screen directly through gotoSuccess, with no payment, for a one-key
	 * account.
	 */
	@Test
	public void successScreenOffersOneKeyAccountsARename() throws Exception {
		PayFlow flow = new PayFlow(true);
		Order order = new Order();
		order.setProductname("金币");
		// The template takes the amount and the count: 30 and 30 × 10 = 300, as the assertions
		// below show.
		order.setProductdesc("%1s元可兑换%2s个金币");
		order.setRate(10);
		order.setMoney(30);
		GeneralUtils.gotoSuccess(order, flow.game);
		MzwPayActivity success = next(MzwPayActivity.class).get();
		View root = success.getWindow().getDecorView();
		// The name shown is the flow's generated user name.
		assertTrue(text(root, R.id.mzw_sdk_pay_name).startsWith("p"));
		assertEquals("商品名称：金币", text(root, R.id.mzw_sdk_pay_product_name));
		assertEquals("获得数量：300", text(root, R.id.mzw_sdk_pay_product_count));
		assertEquals("商品描述：30元可兑换300个金币", text(root, R.id.mzw_sdk_pay_product_desc));
		// btn2 on the dialog the success screen shows accepts the rename and opens
		// ModifyUserActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		next(ModifyUserActivity.class);
		success.findViewById(R.id.mzw_sdk_pay_back).performClick();
		assertTrue(success.isFinishing());
	}
}
