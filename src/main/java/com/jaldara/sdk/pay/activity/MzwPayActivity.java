/*
 * Runs a payment screen. It reads an Order from the launching Intent and either shows a completion
 * summary (OPERATION extra equal to 1) or builds a payment form with an amount picker and a grid
 * of payment channels enabled by online config. In form mode, onCreate runs a fixed sequence:
 * payConfig fills channels, getData settles the description, initView binds views and the grid
 * adapter, setDefault fills the texts, and setListener wires the preset buttons. Tapping a channel
 * either builds an OrderBean into the shared bean field, saves its order number and hands off to a
 * pay listener, or starts another activity for result. onActivityResult then reports success or
 * failure. Analytics events are logged throughout, and receivers registered through this activity
 * are tracked so onDestroy can unregister them.
 */
package com.jaldara.sdk.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.impl.MzwAccountManager;
import com.jaldara.sdk.MzwCardPayDetail;
import com.jaldara.sdk.analytics.v2.EventIDS;
import com.jaldara.sdk.analytics.v2.SDKAnalyticser;
import com.jaldara.sdk.config.ConfigBean;
import com.jaldara.sdk.config.MzwOnlineConfig;
import com.jaldara.sdk.login.MzwApiCallback;
import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.login.activity.ModifyUserActivity;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.bean.PayChannelBean;
import com.jaldara.sdk.pay.common.MzwAlixPaylistener;
import com.jaldara.sdk.pay.common.MzwDCPayListener;
import com.jaldara.sdk.pay.common.MzwPayDataFormat;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.common.MzwTextWatcher;
import com.jaldara.sdk.pay.common.MzwUnipayListener;
import com.jaldara.sdk.pay.domain.AlixPayOrderInfo;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.domain.YeePayOrderInfo;
import com.jaldara.sdk.pay.query.YeePayCardBean;
import com.jaldara.sdk.pay.unipay.bean.UnipayOrderInfo;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPaySaveOrderToFile;
import com.jaldara.sdk.utils.MzwPaySaveSession;
import com.jaldara.sdk.utils.MzwSDKUtils;
import com.jaldara.lib.utils.ResourceUtils;
import com.nostra13.universalimageloader.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 支付模块入口类
 */
public class MzwPayActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Shared and mutable: setDefault and selectAmount rewrite its money and productdesc, and every
	 * pay path and child activity receives this same object.
	 */
	private Order order; // 订单信息
	private TextView productName; // 商品名称
	private TextView productDesc; // 商品描述
	/**
	 * Captured in setDefault before productdesc is overwritten with formatted text, so
	 * selectAmount always reformats from the raw template and never from text that was already
	 * formatted.
	 */
	private String descTemplate; // 描述模板，随金额重新格式化
	private ScrollView scrollView; // 主面板布局
	private TextView payMoney; // 支付所需的金额
	private TextView creditID; // 需要充值的ID

	/**
	 * Set by analyticsOpenSDK; analyticsCloseSDK subtracts it to report milliseconds spent on this
	 * screen.
	 */
	private long starttime;
	private Button hundred;
	private Button fifty;
	private Button ten;
	private Button twoHundred;
	private LinearLayout moneyLayout;
	private EditText moneyEditText;
	private RelativeLayout backImage;
	/**
	 * Holds the preset buttons in the order ten, fifty, hundred, twoHundred, so index j matches
	 * selectedLabel 0 to 3; stays empty when the order has a fixed amount.
	 */
	private ArrayList<Button> list;
	private int selectedLabel = 0;
	private MzwPayGridView gv;
	private List<PayChannelBean> channels;

	private int payFlag = 0; // 成功标志
	private String orderId;
	/**
	 * 1 means summary-only mode; any other value runs the payment form, and only then do the back
	 * paths report a cancel result to the pay callback.
	 */
	private int operation; // 是否只用与显示支付成功界面
	private int successLayoutId;
	private Button cancelBindButton;
	private TextView cardNo;
	private TextView bank;
	private LinearLayout bindCardLayout;
	private MzwPayDialog cancelDialog;
	private MzwPayDialog modifyUserDialog;

	/**
	 * Last OrderBean built by alixPay, yeePay or uniPay; clickPay reads it, so the builder has to
	 * run before clickPay.
	 */
	private OrderBean bean;
	private Button alixPay;
	private Button creditCardPay;
	private Button uniPay;

	/** 外部系统分析事件的唯一凭据 */
	private String session;

	/**
	 * Records each receiver once, since contains skips duplicates, before delegating to the
	 * framework, so onDestroy can unregister every tracked receiver. If this runs before onCreate
	 * creates the list, the resulting exception is caught and printed, and the receiver is
	 * registered but not tracked.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		try {
			if (!receivers.contains(receiver)) {
				receivers.add(receiver);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return super.registerReceiver(receiver, filter);
	}

	/**
	 * 所创建的Receiver注册列表
	 */
	private List<BroadcastReceiver> receivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created first so that any receiver registered during the rest of setup is tracked.
		receivers = new ArrayList<BroadcastReceiver>();

		// Runs before the order and user checks, so starttime is set even when those checks throw.
		analyticsOpenSDK();

		// -----------------------------------------------------------------------------------
		order = (Order) getIntent().getSerializableExtra("ORDER");
		// A missing ORDER extra or a missing logged-in user aborts creation with a
		// RuntimeException instead of showing an empty screen.
		if (order == null) {
			throw new RuntimeException("no order");
		}
		User user = MzwAccountManager.getInstance().loadUser(this);
		if (user == null) {
			throw new RuntimeException("no user");
		}
		// 如果账户名称为空,则赋值为当前登录的用户名
		if (TextUtils.isEmpty(order.getAccountname())) {
			order.setAccountname(user.getUsername());
		}
		// 获取横竖屏参数,决定支付成功后显示的页面的布局
		int orientation = MzwApiFactory.getInstance().getConfig(this)
				.getOrientation();
		// The configured orientation fixes the screen orientation and also picks which success
		// layout id is used in summary mode.
		if (orientation == MzwApiFactory.ORIENTATION_HORIZONTAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			successLayoutId = ResourceUtils.getLayoutID(this,
					"mzw_sdk_pay_success_land");
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			successLayoutId = ResourceUtils.getLayoutID(this,
					"mzw_sdk_pay_success");
		}
		// 获取操作标志位,如果是显示支付成功的页面,则直接调用initSuccessView,否则进行下面的支付操作
		operation = getIntent().getIntExtra("OPERATION", 0);
		// Summary mode skips the form setup entirely, so fields such as session, channels and list
		// stay unset in that mode.
		if (operation == 1) {
			setContentView(successLayoutId);
			initSuccessView();
		} else {
			setContentView(ResourceUtils.getLayoutID(this,
					"mzw_sdk_pay_v2"));
			// A fresh UUID per form opening links the PAY_ENTER, PAY_CLICK, success and error
			// events of this one visit.
			session = UUID.randomUUID().toString();
			// Order matters: channels must exist before initView builds the adapter, getData must
			// settle productdesc before setDefault formats it, and initView must bind the views
			// that setDefault writes.
			payConfig();
			getData();
			initView();
			setDefault();
			setListener();

			// Logged last so payMoney already holds its default or fixed amount.
			enterPayAnalytics();
		}

	}

	/**
	 * 根据配置选项初始化支付方式列表
	 */
	private void payConfig() {
		// Adds channels in a fixed order with pay type codes 1 to 5, which onItemClick switches
		// on; a disabled channel is simply left out.
		ConfigBean configBean = MzwOnlineConfig.getBean();
		channels = new ArrayList<PayChannelBean>();
		if (configBean.isAlixIsOk()) {
			PayChannelBean bean = new PayChannelBean("支付宝",
					ResourceUtils.getDrawableID(this,
							"mzw_alix_img"), 1);
			channels.add(bean);
		}
		if (configBean.isPetCardIsOk()) {
			PayChannelBean bean = new PayChannelBean("充值卡",
					ResourceUtils.getDrawableID(this,
							"mzw_yeepay_pet_img"), 2);
			channels.add(bean);
		}
		if (configBean.isYeepayIsOk()) {
			PayChannelBean bean = new PayChannelBean("信用卡",
					ResourceUtils.getDrawableID(this,
							"mzw_yeepay_credit_img"), 3);
			channels.add(bean);
		}
		if (configBean.isUnipayIsOk()) {
			PayChannelBean bean = new PayChannelBean("银行卡",
					ResourceUtils.getDrawableID(this,
							"mzw_unipay_img"), 4);
			channels.add(bean);
		}
		if (configBean.isPointCardIsOk()) {
			PayChannelBean bean = new PayChannelBean("游戏点卡",
					ResourceUtils.getDrawableID(this,
							"mzw_yeepay_point_img"), 5);
			channels.add(bean);
		}
		int len = channels.size();

		// 补齐空白项,使数量为3的倍数
		if (len % 3 != 0) {
			int lastSize = 3 - (len % 3);
			PayChannelBean bean;
			for (int i = 0; i < lastSize; i++) {
				bean = new PayChannelBean("",
						ResourceUtils.getDrawableID(this,
								"mzw_null_bg"), -1);
				channels.add(bean);
			}
		}
	}

	private void getData() {

		// Reads the order from the Intent again; everything after this point works on the object
		// returned here.
		order = (Order) getIntent().getSerializableExtra("ORDER");
		String desc = order.getProductdesc();

		// Only acts when no description was supplied. With no fixed amount and a nonzero rate, it
		// builds a template whose two slots are filled later by MzwPayDataFormat.stringFormat;
		// otherwise the description becomes empty and its layout is hidden.
		if (TextUtils.isEmpty(desc)) {
			if (order.getMoney() == 0 && order.getRate() != 0) {
				desc = "%1s元可兑换%2s个" + order.getProductname();
				order.setProductdesc(desc);
			} else {
				order.setProductdesc("");
				// 如果不需要显示兑换比例，则把涉及到desc的布局全部隐藏掉
				View descLayout = findViewById(ResourceUtils.getID(
						this, "mzw_sdk_pay_desclayout"));
				descLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		scrollView = (ScrollView) findViewById(ResourceUtils.getID(
				this, "mzw_sdk_pay_scrollview"));

		productName = (TextView) this.findViewById(ResourceUtils.getID(this,
				"productName"));
		productDesc = (TextView) this.findViewById(ResourceUtils.getID(this,
				"productDescription"));
		creditID = (TextView) this.findViewById(ResourceUtils.getID(this,
				"creditID"));
		payMoney = (TextView) this.findViewById(ResourceUtils.getID(this,
				"payMoney"));
		backImage = (RelativeLayout) findViewById(ResourceUtils.getID(this,
				"backImage"));
		// In form mode a tap on this control reports result 0 with null data to the pay callback,
		// as onBackPressed does. Callback errors are caught, so finish always runs.
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operation != 1) {
					try {
						MzwApiCallback onPayResult = MzwApiFactory
								.getInstance().getCallback(MzwApiFactory.TYPE_PAY);
						if (onPayResult != null) {
							onPayResult.onResult(0, null);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

				finish();
			}
		});

		gv = (MzwPayGridView) findViewById(ResourceUtils.getID(this,
				"payWayGrid"));
		// 配置支付方式包括缺省图标到GridView
		GridPayWayAdapter adapter = new GridPayWayAdapter(channels);
		// The adapter and onItemClick share the same channels list, so a grid position indexes the
		// matching pay type.
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		moneyLayout = (LinearLayout) findViewById(ResourceUtils.getID(this,
				"moneyLayout"));
		list = new ArrayList<Button>();
		ten = (Button) findViewById(ResourceUtils.getID(this, "ten"));
		fifty = (Button) findViewById(ResourceUtils.getID(this, "fifty"));
		hundred = (Button) findViewById(ResourceUtils.getID(this, "hundred"));
		twoHundred = (Button) findViewById(ResourceUtils.getID(this,
				"twoHundred"));
		moneyEditText = (EditText) findViewById(ResourceUtils.getID(this,
				"putMoneyEdit"));
		// A fixed amount hides the picker and leaves list empty. Otherwise the four presets go
		// into list and ten is preselected, which matches selectedLabel 0 and the default amount
		// of 10 written in setDefault.
		if (order.getMoney() > 0) {
			moneyLayout.setVisibility(View.GONE);

		} else {
			list.add(ten);
			list.add(fifty);
			list.add(hundred);
			list.add(twoHundred);
			ten.setSelected(true);
			ten.setTextColor(getResources()
					.getColor(
							ResourceUtils.getColorID(this,
									"mzw_pay_money_text_press")));
			// The watcher receives the amount and description views, the preset list and the
			// order, so typed amounts are handled outside this class.
			moneyEditText.addTextChangedListener(new MzwTextWatcher(payMoney,
					productDesc, list, this, order));
		}
	}

	/**
	 * 初始化数据
	 */
	private void setDefault() {
		productName.setText(order.getProductname());
		descTemplate = order.getProductdesc();
		// Formats with the fixed amount when there is one, otherwise with 10, the same value as
		// the preselected preset.
		productDesc.setText(MzwPayDataFormat.stringFormat(order.getRate(),
				descTemplate,
				order.getMoney() > 0 ? order.getMoney() : 10));
		creditID.setText(order.getAccountname());
		String desc = productDesc.getText().toString();
		if (order.getMoney() > 0) {
			payMoney.setText(String.valueOf(order.getMoney()));

			// productdesc now holds the formatted text, so pay builders and child activities see
			// the final wording; the raw template survives only in descTemplate.
			order.setProductdesc(desc != null ? desc : "");

		} else {
			payMoney.setText("10");
			order.setProductdesc(desc != null ? desc : "");
		}
	}

	private void cancelDialog() {
		// Built lazily on first use and reused afterwards. Confirming deletes the saved Yeepay
		// token and hides the bound-card section.
		if (cancelDialog == null) {
			cancelDialog = new MzwPayDialog(this,
					ResourceUtils.getLayoutID(this,
							"mzw_sdk_pay_dialog2"));
			cancelDialog.showMessage(
					getString(ResourceUtils.getStringID(this,
							"mzw_pay_cancelbind_msg")), "18");
			cancelDialog.showCancelBtn(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelDialog.dismiss();
				}
			});
			cancelDialog.showNativeBtn(
					getString(ResourceUtils.getStringID(this,
							"mzw_sdk_error_confirm")),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							YeepayTokenUtils.deleteToken(MzwPayActivity.this);
							bindCardLayout.setVisibility(View.GONE);
							cancelDialog.dismiss();
						}
					});
		}
		cancelDialog.show();
	}

	private ImageView bankImage;

	/**
	 * 设置绑定银行卡标志图片和银行名
	 * 
	 * @param bank
	 */
	private void setBankInfo(String bank) {
		// Checks names in sequence, and the first substring match sets both the label and the
		// icon. A name matching none of them leaves both views as they were. bank and bankImage
		// must be bound before this is called.
		if (bank.contains("农业银行")) {
			this.bank.setText("农业银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_abc"));
		} else if (bank.contains("北京银行")) {
			this.bank.setText("北京银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_bob"));
		} else if (bank.contains("中国银行")) {
			this.bank.setText("中国银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_boc"));
		} else if (bank.contains("上海银行")) {
			this.bank.setText("上海银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_bos"));
		} else if (bank.contains("建设银行")) {
			this.bank.setText("建设银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_ccb"));
		} else if (bank.contains("光大银行")) {
			this.bank.setText("光大银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_ceb"));
		} else if (bank.contains("兴业银行")) {
			this.bank.setText("兴业银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_cib"));
		} else if (bank.contains("招商银行")) {
			this.bank.setText("招商银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_cmb"));
		} else if (bank.contains("民生银行")) {
			this.bank.setText("民生银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_cmbc"));
		} else if (bank.contains("中信银行")) {
			this.bank.setText("中信银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_ecitic"));
		} else if (bank.contains("广东发展银行")) {
			this.bank.setText("广东发展银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_gdb"));
		} else if (bank.contains("广州银行")) {
			this.bank.setText("广州银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_gzcb"));
		} else if (bank.contains("华夏银行")) {
			this.bank.setText("华夏银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_hxb"));
		} else if (bank.contains("中国工商银行")) {
			this.bank.setText("中国工商银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_icbc"));
		} else if (bank.contains("平安银行")) {
			this.bank.setText("平安银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_pingan"));
		} else if (bank.contains("中国邮政储蓄银行")) {
			this.bank.setText("中国邮政储蓄银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_psbc"));
		} else if (bank.contains("深圳发展银行")) {
			this.bank.setText("深圳发展银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_sdb"));
		} else if (bank.contains("浦发银行")) {
			this.bank.setText("浦发银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this,
					"mzw_sdk_pay_bank_icon_spdb"));
		}

	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard and clears focus from the custom amount field before a preset is
		// applied.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(moneyEditText.getWindowToken(), 0);
		moneyEditText.clearFocus();
		int id = v.getId();
		/**
		 * 选择充值金额的点击监听
		 */
		if (id == ResourceUtils.getID(this, "ten")) {
			// Each preset id maps to its index in list; clicks from any other view change nothing
			// beyond the keyboard handling above.
			selectedLabel = 0;
			selectAmount(selectedLabel);
		} else if (id == ResourceUtils.getID(this, "fifty")) {
			selectedLabel = 1;
			selectAmount(selectedLabel);
		} else if (id == ResourceUtils.getID(this, "hundred")) {
			selectedLabel = 2;
			selectAmount(selectedLabel);
		} else if (id == ResourceUtils.getID(this, "twoHundred")) {
			selectedLabel = 3;
			selectAmount(selectedLabel);
		}
	}

	private void selectAmount(int i) {

		// Clears the typed amount so a custom value does not stay next to the chosen preset.
		moneyEditText.setText("");
		for (int j = 0; j < list.size(); j++) {
			if (j == i) {
				list.get(j).setSelected(true);
				list.get(j)
						.setTextColor(getResources()
								.getColor(
										ResourceUtils.getColorID(this,
												"mzw_pay_money_text_press")));
				// The amount is the button label with the localized yuan suffix removed, e.g. a
				// label of 50 plus the suffix gives 50. parseInt below throws if anything other
				// than digits is left.
				payMoney.setText(list
						.get(j)
						.getText()
						.toString()
						.replace(
								getResources().getString(
										ResourceUtils.getStringID(this,
												"mzw_pay_yuan")), ""));
				int money = Integer.parseInt(list
						.get(j)
						.getText()
						.toString()
						.replace(
								getResources().getString(
										ResourceUtils.getStringID(this,
												"mzw_pay_yuan")), ""));
				// Reformats from the raw template, then writes both the description and the amount
				// into order so later pay steps use the chosen preset.
				productDesc.setText(MzwPayDataFormat.stringFormat(
						order.getRate(), descTemplate, money));
				order.setProductdesc(productDesc.getText().toString());
				order.setMoney(money);
			} else {
				list.get(j).setSelected(false);
				list.get(j)
						.setTextColor(getResources()
								.getColor(
										ResourceUtils.getColorID(this,
												"mzw_pay_button_text_color")));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, only resultCode 30 closes this screen; any other data-less result
		// leaves it open.
		if (data == null) {
			if (resultCode == 30) {
				finish();
			}
		} else {
			// The pay_result extra is compared to success ignoring case. Success notifies the
			// listener, logs analytics, opens the success screen and finishes; any other value
			// logs error -1 and shows a dialog, leaving the form open for another attempt.
			String result = data.getExtras().getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				unipayListener.onPaySuccess();
				paySuccess();
				GeneralUtils.gotoSuccess(order, this);
				finish();
			} else {
				unipayListener.onPayError();
				payError(-1);
				final MzwPayDialog dialog = new MzwPayDialog(this,
						ResourceUtils.getLayoutID(this,
								"mzw_sdk_pay_dialog2"));
				dialog.showMessage(
						getResources().getString(
								ResourceUtils.getStringID(this,
										"mzw_pay_fail")), "18");
				dialog.showNativeBtn(
						getResources()
								.getString(
										ResourceUtils.getStringID(this,
												"mzw_pay_know")),
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		}
	}

	/**
	 * 支付成功入库行为分析
	 */
	private void paySuccess() {
		// The order id and pay type come from uniPayBean, which uniPay sets. Any error is printed
		// and swallowed so analytics never interrupts the payment flow.
		try {
			SDKAnalyticser.pay(this, EventIDS.PAY_SUCCESS, session,
					productName.getText().toString(), productDesc.getText()
							.toString(), payMoney.getText().toString(),
					uniPayBean.getOrderid(), uniPayBean.getPayType(), 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void payError(int errorCode) {
		try {
			// errorCode is passed through unchanged; onActivityResult passes -1.
			SDKAnalyticser.pay(this, EventIDS.PAY_ERROR, session, productName
					.getText().toString(), productDesc.getText().toString(),
					payMoney.getText().toString(), uniPayBean.getOrderid(),
					uniPayBean.getPayType(), errorCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		ten.setOnClickListener(this);
		fifty.setOnClickListener(this);
		hundred.setOnClickListener(this);
		twoHundred.setOnClickListener(this);

	}

	/**
	 * 支付点击事件入库行为分析
	 * 
	 * @param bean
	 */
	private void clickPay(OrderBean bean) {
		try {
			// Logs the click together with the bean's order id and pay type, so it must run after
			// the builder that assigned bean.
			SDKAnalyticser.pay(this, EventIDS.PAY_CLICK, session, productName
					.getText().toString(), productDesc.getText().toString(),
					payMoney.getText().toString(), bean.getOrderid(),
					bean.getPayType(), 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 打开SDK入库事件分析
	 */
	private void analyticsOpenSDK() {
		try {
			starttime = System.currentTimeMillis();
			// Reports whether the given package is installed as 1 or 0, under the global session
			// from MzwPaySaveSession rather than this screen's UUID.
			boolean isInstalled = com.jaldara.lib.utils.GeneralUtils.isInstalled(this,
					"com.jaldara.market");
			SDKAnalyticser.operation(this, EventIDS.BASE_OPEN_SDK,
					MzwPaySaveSession.getSession(), 0, isInstalled ? 1
							: 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 进入充值入库行为分析
	 */
	private void enterPayAnalytics() {
		try {
			SDKAnalyticser.pay(this, EventIDS.PAY_ENTER, session,
					order.getProductname(), order.getProductdesc(),
					payMoney.getText().toString(), "", 0, 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 初始化支付成功的界面,横屏和竖屏使用不同的布局,布局里面有对应返回键的控件
	 */
	private void initSuccessView() {
		TextView name = (TextView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_name"));
		TextView pName = (TextView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_product_name"));
		TextView pPrice = (TextView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_product_price"));
		TextView pCount = (TextView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_product_count"));
		TextView pDesc = (TextView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_product_desc"));
		User user = MzwAccountManager.getInstance().loadUser(this);

		String desc = order.getProductdesc();
		int money = order.getMoney();
		int rate = order.getRate();
		int productCount = 1;
		// With a positive rate, the count is money times rate and the description is formatted,
		// e.g. 10 yuan at rate 100 gives a count of 1000. Otherwise the count stays 1 and the raw
		// description is shown.
		if (rate > 0) {
			productCount = money * rate;
			desc = MzwPayDataFormat.stringFormat(rate, desc, money);
		}
		name.setText(order.getAccountname());
		pName.setText(getString(ResourceUtils.getStringID(this,
				"mzw_sdk_pay_success_name"), order.getProductname()));
		pPrice.setText(getString(ResourceUtils.getStringID(this,
				"mzw_sdk_pay_success_price"), order.getMoney()));
		pCount.setText(getString(ResourceUtils.getStringID(this,
				"mzw_sdk_pay_success_count"), String.valueOf(productCount)));
		pDesc.setText(getString(ResourceUtils.getStringID(this,
				"mzw_sdk_pay_success_desc"), desc));

		ImageView icon = (ImageView) findViewById(ResourceUtils.getID(this,
				"mzw_sdk_pay_success_icon"));

		try {
			// Icon loading errors are caught so the summary still appears.
			ImageUtil.getBitmap(user.getIcon(), icon);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// In summary mode both back controls only finish; no result goes to the pay callback.
		findViewById(ResourceUtils.getID(this, "mzw_sdk_pay_back"))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(ResourceUtils.getID(this, "backImage"))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Users still flagged as random are prompted to change their account name after paying.
		if (isRandomUser()) {
			showModifyUserDialog();
		}
	}

	/**
	 * 判断用户是否进行过修改用户名的操作
	 * 
	 * @return
	 */
	private boolean isRandomUser() {
		// Returns true only when a user is loaded and getRandom() returns 1; no loaded user gives
		// false.
		boolean isRandomUser = true;
		User user = MzwAccountManager.getInstance().loadUser(this);
		if (user != null) {
			isRandomUser = user.getRandom() == 1;
		} else {
			isRandomUser = false;
		}
		return isRandomUser;
	}

	private void showModifyUserDialog() {
		// 仅在首次显示时创建修改账号的提示Dialog
		if (modifyUserDialog == null) {
			modifyUserDialog = new MzwPayDialog(
					this,
					ResourceUtils.getLayoutID(this,
							"mzw_sdk_pay_modify_dialog"),
					ResourceUtils.getDimenID(this,
							"mzw_sdk_dialog_modify_width"));
			modifyUserDialog.showMessage(
					getString(ResourceUtils.getStringID(this,
							"mzw_pay_modify_user_msg")), "18");
			modifyUserDialog.showCancelBtn(getString(ResourceUtils
					.getStringID(this, "mzw_pay_modify_user_cancel")),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							modifyUserDialog.dismiss();
						}
					});
			modifyUserDialog.showNativeBtn(getString(ResourceUtils
					.getStringID(this, "mzw_pay_modify_user_confirm")),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							modifyUserDialog.dismiss();
							Intent modifyIntent = new Intent(v.getContext(),
									ModifyUserActivity.class);
							startActivity(modifyIntent);
						}
					});
		}
		modifyUserDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the order state fields when the activity is destroyed.
		payFlag = 0;
		orderId = "";
		selectedLabel = 0;

		analyticsCloseSDK();

		try {
			// Each unregister has its own try, so one failure, such as a receiver already
			// unregistered, does not skip the others; the list is cleared afterwards.
			for (BroadcastReceiver receiver : receivers) {
				try {
					this.unregisterReceiver(receiver);
				} catch (Throwable t) {

				}
			}
			receivers.clear();
		} catch (Throwable t) {

		}
	}

	/**
	 * 关闭SDK入库事件分析
	 */
	private void analyticsCloseSDK() {
		try {
			// Elapsed time is the milliseconds since analyticsOpenSDK set starttime.
			long spend = System.currentTimeMillis() - starttime;
			boolean isInstalled = com.jaldara.lib.utils.GeneralUtils.isInstalled(this,
					"com.jaldara.market");
			SDKAnalyticser.operation(this, EventIDS.BASE_CLOSE_SDK,
					MzwPaySaveSession.getSession(), spend, isInstalled ? 1 : 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The super call runs first, which finishes the activity, and the cancel result 0 is sent
		// afterwards, only in form mode.
		super.onBackPressed();
		if (operation != 1) {
			try {
				MzwApiCallback onPayResult = MzwApiFactory.getInstance()
						.getCallback(MzwApiFactory.TYPE_PAY);
				if (onPayResult != null) {
					onPayResult.onResult(0, null);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Blank padding entries carry type -1, which matches no case, so tapping them does
		// nothing.
		int type = channels.get(position).getPayType();
		switch (type) {
		case 1:
			alixPay();
			// Runs after alixPay because alixPay assigns the bean that clickPay reads.
			clickPay(bean);
			break;
		case 2:
			// Card types 2 and 5 copy the shown amount into order, then hand both the order and
			// the amount text to the card detail screen under request code 20. Integer.valueOf
			// throws if payMoney does not hold an integer.
			order.setMoney(Integer.valueOf(payMoney.getText().toString()));
			Intent intent = new Intent();
			intent.setClass(MzwPayActivity.this, MzwCardPayDetail.class);
			intent.putExtra("paytype", 2);
			intent.putExtra("ORDER", order);
			intent.putExtra("money", payMoney.getText().toString());
			startActivityForResult(intent, 20);
			break;
		case 3:
			int yeePayType = 0;
			// With a saved token, the bind-card screen opens with type 4; without one, yeePay runs
			// directly with type 3.
			if (YeepayTokenUtils.loadTokens(this).getToken() != null) {
				yeePayType = 4;
				Intent yeeIntent = new Intent();
				yeeIntent.setClass(MzwPayActivity.this,
						MzwPayBindCardActivity.class);
				yeeIntent.putExtra("yeePayType", yeePayType);
				yeeIntent.putExtra("ORDER", order);
				yeeIntent.putExtra("money", payMoney.getText().toString());
				startActivityForResult(yeeIntent, 20);
			} else {
				yeePayType = 3;
				yeePay(yeePayType);
			}
			clickPay(bean);
			break;
		case 4:
			uniPay();
			clickPay(bean);
			break;
		case 5:
			order.setMoney(Integer.valueOf(payMoney.getText().toString()));
			Intent cintent = new Intent();
			cintent.setClass(MzwPayActivity.this, MzwCardPayDetail.class);
			cintent.putExtra("paytype", 5);
			cintent.putExtra("ORDER", order);
			cintent.putExtra("money", payMoney.getText().toString());
			startActivityForResult(cintent, 20);
			break;
		}
	}

	/**
	 * 支付宝支付
	 */
	private void alixPay() {
		// Each call builds a new bean. One order number from GeneralUtils.getOrderNo is used as
		// out_trade_no, as the bean's order id, as orderId and in the saved-order file.
		bean = new OrderBean();
		AlixPayOrderInfo orderInfo = new AlixPayOrderInfo();
		orderInfo.setPartner("YOUR_ALIPAY_PARTNER_ID");
		orderInfo.setSeller("seller@mail.example");
		orderInfo.setOut_trade_no(GeneralUtils.getOrderNo(MzwSDKUtils
				.getMzwUserId(MzwPayActivity.this)));
		orderInfo.setSubject(productName.getText().toString());
		orderInfo.setBody(productDesc.getText().toString());
		orderInfo.setTotal_fee(payMoney.getText().toString());
		orderInfo.setNotify_url("http://sdk.example/pay/ali_client/notify_url.php");
		bean.setPayOrderInfo(orderInfo);
		bean.setOrderid(orderInfo.getOut_trade_no());
		bean.setProductid(order.getProductid());
		bean.setExtern(order.getExtern());
		// Pay type is 1 when the checked package is installed and 2 otherwise.
		if (com.jaldara.lib.utils.GeneralUtils.isInstalled(MzwPayActivity.this,
				"com.alipay.android.app")) {
			bean.setPayType(1);
		} else {
			bean.setPayType(2);
		}
		bean.setUid(MzwSDKUtils.getMzwUserId(MzwPayActivity.this));
		bean.setAppKey(MzwSDKUtils.getAppkey(MzwPayActivity.this));
		orderInfo.setUsername(order.getAccountname());
		orderId = orderInfo.getOut_trade_no();
		MzwAlixPaylistener alixPaylistener = new MzwAlixPaylistener(
				MzwPayActivity.this, order, bean, session);
		// Each builder calls getInstance with this activity and then saveOrder, so the order
		// number is stored before the listener starts the payment.
		MzwPaySaveOrderToFile.getInstance(MzwPayActivity.this);
		MzwPaySaveOrderToFile.saveOrder(orderId);
		alixPaylistener.onClick();
	}

	/**
	 * 易宝信用卡支付
	 * 
	 * @param yeePayType
	 */
	private void yeePay(int yeePayType) {
		// The stored card token is attached only when one exists and is non-empty; pay type is the
		// caller's value, 3 from onItemClick.
		bean = new OrderBean();
		YeePayOrderInfo orderInfo = new YeePayOrderInfo();
		orderInfo.setAmount(payMoney.getText().toString());
		orderInfo.setProductname(productName.getText().toString());
		orderInfo.setProductdesc(productDesc.getText().toString());
		YeePayCardBean card = YeepayTokenUtils.loadTokens(MzwPayActivity.this);
		if (card != null && !TextUtils.isEmpty(card.getToken())) {
			orderInfo.setToken(card.getToken());
		}
		orderInfo.setUsername(order.getAccountname());
		bean.setPayOrderInfo(orderInfo);
		bean.setAppKey(MzwSDKUtils.getAppkey(MzwPayActivity.this));
		bean.setUid(MzwSDKUtils.getMzwUserId(MzwPayActivity.this));
		bean.setOrderid(GeneralUtils.getOrderNo(MzwSDKUtils
				.getMzwUserId(MzwPayActivity.this)));
		bean.setPayType(yeePayType);
		orderId = bean.getOrderid();
		MzwDCPayListener dcPayListener = new MzwDCPayListener(
				order, MzwPayActivity.this, bean, session);
		MzwPaySaveOrderToFile.getInstance(MzwPayActivity.this);
		MzwPaySaveOrderToFile.saveOrder(orderId);
		dcPayListener.onClick();
	}

	/**
	 * 银联支付
	 */
	private void uniPay() {
		// Uses pay type 6. The bean and the listener are also kept in fields because
		// onActivityResult, paySuccess and payError read them when the result arrives.
		bean = new OrderBean();
		UnipayOrderInfo orderInfo = new UnipayOrderInfo();
		orderInfo.setOrderAmount(payMoney.getText().toString());
		orderInfo.setOrderNumber(GeneralUtils.getOrderNo(MzwSDKUtils
				.getMzwUserId(MzwPayActivity.this)));
		orderInfo.setProductName(order.getProductname());
		orderInfo.setProductId(order.getProductid());
		orderInfo.setOrderDescription(productDesc.getText().toString());
		bean.setPayOrderInfo(orderInfo);
		bean.setProductid(order.getProductid());
		bean.setOrderid(orderInfo.getOrderNumber());
		bean.setAppKey(MzwSDKUtils.getAppkey(MzwPayActivity.this));
		bean.setUid(MzwSDKUtils.getMzwUserId(MzwPayActivity.this));
		bean.setPayType(6);
		bean.setExtern(order.getExtern());
		orderInfo.setUsername(order.getAccountname());
		orderId = orderInfo.getOrderNumber();
		uniPayBean = bean;
		unipayListener = new MzwUnipayListener(MzwPayActivity.this,
				bean, order);
		MzwPaySaveOrderToFile.getInstance(MzwPayActivity.this);
		MzwPaySaveOrderToFile.saveOrder(orderId);
		unipayListener.onClick();
	}

	private OrderBean uniPayBean;
	private MzwUnipayListener unipayListener;

	/**
	 * Shows one grid cell per channel with its name and icon; blank padding entries show empty
	 * text and the blank background drawable.
	 */
	private class GridPayWayAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PayChannelBean> channels;

		public GridPayWayAdapter(List<PayChannelBean> channels) {
			this.channels = channels;
			inflater = LayoutInflater.from(MzwPayActivity.this);
		}

		@Override
		public int getCount() {
			// A null or empty list gives a count of 0.
			return channels != null && channels.size() > 0 ? channels.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// Recycled cells reuse the Viewholder stored in their tag, so findViewById only runs
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtils.getLayoutID(
						MzwPayActivity.this, "mzw_sdk_pay_way_item"), null);
				viewholder = new Viewholder();

				viewholder.payText = (TextView) convertView.findViewById(ResourceUtils
						.getID(MzwPayActivity.this, "payText"));
				viewholder.payIcon = (ImageView) convertView.findViewById(ResourceUtils
						.getID(MzwPayActivity.this, "payIcon"));
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}

			viewholder.payText.setText(channels.get(position).getPayChannelName());
			viewholder.payIcon.setImageResource(channels.get(position).getIconRes());

			return convertView;
		}

		class Viewholder {
			TextView payText;
			ImageView payIcon;
		}

	}
}
