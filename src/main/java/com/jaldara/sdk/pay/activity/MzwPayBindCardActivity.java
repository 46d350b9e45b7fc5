/*
 * Screen for paying with a previously bound bank card. onCreate sets the orientation from the SDK
 * config, reads the order, amount and pay type from the launching intent, makes a session id, and
 * fills the views from the stored card token. The pay button builds an OrderBean around a
 * YeePayOrderInfo, records the order id to a file and starts MzwDCPayListener. The back button
 * closes the screen, and the cancel-bind button asks for confirmation before deleting the stored
 * token and closing.
 */
package com.jaldara.sdk.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldara.sdk.login.MzwApiFactory;
import com.jaldara.sdk.pay.bean.OrderBean;
import com.jaldara.sdk.pay.common.MzwDCPayListener;
import com.jaldara.sdk.pay.common.MzwPayDialog;
import com.jaldara.sdk.pay.domain.Order;
import com.jaldara.sdk.pay.domain.YeePayOrderInfo;
import com.jaldara.sdk.pay.query.YeePayCardBean;
import com.jaldara.sdk.pay.yeepay.token.YeepayTokenUtils;
import com.jaldara.sdk.utils.GeneralUtils;
import com.jaldara.sdk.utils.MzwPaySaveOrderToFile;
import com.jaldara.sdk.utils.MzwSDKUtils;
import com.jaldara.lib.utils.ResourceUtils;

import java.util.UUID;

public class MzwPayBindCardActivity extends Activity implements View.OnClickListener {
	private LinearLayout bindCardLayout;
	private ImageView bankImage;
	private TextView orderMoney;
	private TextView bank;
	private TextView cardNo;
	private Button payButton;
	private Button cancelBindButton;
	private RelativeLayout backImage;
	/**
	 * Defaults to 4 when the launching intent carries no "yeePayType" extra.
	 */
	private int yeePayType;
	private Order order;
	/**
	 * Built on first use and reused for later taps.
	 */
	private MzwPayDialog cancelDialog;
	private String orderId;
	private String money;
	private OrderBean bean;
	/**
	 * A random UUID made once per onCreate and passed with every pay attempt made from this
	 * screen.
	 */
	private String session;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = MzwApiFactory.getInstance().getConfig(this)
				.getOrientation();
		// Any value other than ORIENTATION_HORIZONTAL falls back to portrait.
		if (orientation == MzwApiFactory.ORIENTATION_HORIZONTAL) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The layout must be set before initView, or findViewById would find nothing.
		setContentView(ResourceUtils.getLayoutID(this, "mzw_sdk_pay_yeepay_bind"));
        // Intent data is read before initView because initView displays the amount.
        getIntentData();
        session = UUID.randomUUID().toString();
        initView();
	}

    private void getIntentData() {
        Intent intent = getIntent();
        // The order, amount and pay type come from the extras "ORDER", "money" and "yeePayType".
        order = (Order) intent.getSerializableExtra("ORDER");
        money = intent.getStringExtra("money");
        yeePayType = intent.getIntExtra("yeePayType", 4);
    }
	
	

	private void initView() {
		orderMoney = (TextView) findViewById(ResourceUtils.getID(this, "sumPay"));
		payButton = (Button) findViewById(ResourceUtils.getID(this, "payButton"));
		backImage = (RelativeLayout) findViewById(ResourceUtils.getID(this, "backImage"));
		bindCardLayout = (LinearLayout) findViewById(ResourceUtils.getID(this, "cardinfo2"));
		bank = (TextView) findViewById(ResourceUtils.getID(this, "bank"));
		cardNo = (TextView) findViewById(ResourceUtils.getID(this, "bankCardNum"));
		bankImage = (ImageView) findViewById(ResourceUtils.getID(this, "bankImage"));
		cancelBindButton = (Button) findViewById(ResourceUtils.getID(this, "cancelBind"));
		// Cancel-bind has its own listener, so it is not handled in onClick below.
		cancelBindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});
		orderMoney.setText(money);
		// The bank name and card number shown both come from the token stored by YeepayTokenUtils.
		setBankInfo(YeepayTokenUtils.loadTokens(this).getCard_name());
		cardNo.setText(YeepayTokenUtils.loadTokens(this).getCardno());
		payButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}
	
	private void cancelDialog() {
        // The dialog and its buttons are set up only once, and every later tap just shows it
        // again.
        if (null == cancelDialog) {
            cancelDialog = new MzwPayDialog(this, ResourceUtils.getLayoutID(this, "mzw_sdk_pay_dialog2"));
            cancelDialog.showMessage(getString(ResourceUtils.getStringID(this, "mzw_pay_cancelbind_msg")), "18");
            cancelDialog.showCancelBtn(new View.OnClickListener() {
                public void onClick(View v) {
                	
                    // Dismissing keeps the binding and leaves the screen open.
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.showNativeBtn(getString(ResourceUtils.getStringID(this, "mzw_sdk_error_confirm")), new View.OnClickListener() {
                public void onClick(View v) {
                	// Confirming deletes the stored card token, then closes the dialog and the
                	// screen.
                	YeepayTokenUtils.deleteToken(MzwPayBindCardActivity.this);
                    cancelDialog.dismiss();
                    MzwPayBindCardActivity.this.finish();
                }
            });
        }
        cancelDialog.show();
    }
	/**
	 * Checks the card name against a fixed list of bank names in order; the first name it contains
	 * sets the label and icon. For example, a card name containing "招商银行" shows that name with
	 * mzw_sdk_pay_bank_icon_cmb. If nothing matches, the label and icon keep whatever the layout
	 * gave them.
	 */
	private void setBankInfo(String cardName) {
		if (cardName.contains("农业银行")) {
			bank.setText("农业银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_abc"));
		} else if (cardName.contains("北京银行")) {
			bank.setText("北京银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_bob"));
		} else if (cardName.contains("中国银行")) {
			bank.setText("中国银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_boc"));
		} else if (cardName.contains("上海银行")) {
			bank.setText("上海银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_bos"));
		} else if (cardName.contains("建设银行")) {
			bank.setText("建设银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_ccb"));
		} else if (cardName.contains("光大银行")) {
			bank.setText("光大银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_ceb"));
		} else if (cardName.contains("兴业银行")) {
			bank.setText("兴业银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_cib"));
		} else if (cardName.contains("招商银行")) {
			bank.setText("招商银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_cmb"));
		} else if (cardName.contains("民生银行")) {
			bank.setText("民生银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_cmbc"));
		} else if (cardName.contains("中信银行")) {
			bank.setText("中信银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_ecitic"));
		} else if (cardName.contains("广东发展银行")) {
			bank.setText("广东发展银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_gdb"));
		} else if (cardName.contains("广州银行")) {
			bank.setText("广州银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_gzcb"));
		} else if (cardName.contains("华夏银行")) {
			bank.setText("华夏银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_hxb"));
		} else if (cardName.contains("中国工商银行")) {
			bank.setText("中国工商银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_icbc"));
		} else if (cardName.contains("平安银行")) {
			bank.setText("平安银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_pingan"));
		} else if (cardName.contains("中国邮政储蓄银行")) { 
			bank.setText("中国邮政储蓄银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_psbc"));
		} else if (cardName.contains("深圳发展银行")) {
			bank.setText("深圳发展银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_sdb"));
		} else if (cardName.contains("浦发银行")) {
			bank.setText("浦发银行");
			bankImage.setImageResource(ResourceUtils.getDrawableID(this, "mzw_sdk_pay_bank_icon_spdb"));
		}
	}
	
    private void yeePay(int yeePayType) {
    	// A new OrderBean is built on every tap, so each attempt gets its own order id.
    	bean = new OrderBean();
        YeePayOrderInfo yeePayOrderInfo = new YeePayOrderInfo();
        yeePayOrderInfo.setAmount(money);
        yeePayOrderInfo.setProductname(order.getProductname().toString());
        yeePayOrderInfo.setProductdesc(order.getProductdesc().toString());
        YeePayCardBean extraBean = YeepayTokenUtils.loadTokens(this);
        // The token goes into the order only when a stored token exists and is not empty;
        // otherwise the order is sent without one.
        if (extraBean != null) {
            if (!TextUtils.isEmpty(extraBean.getToken())) {
                yeePayOrderInfo.setToken(extraBean.getToken());
            }
        }
        yeePayOrderInfo.setUsername(order.getAccountname());
        bean.setPayOrderInfo(yeePayOrderInfo);
        bean.setAppKey(MzwSDKUtils.getAppkey(this));
        bean.setUid(MzwSDKUtils.getMzwUserId(this));
        // The order id is generated from the SDK user id and also kept in orderId for the file
        // record.
        bean.setOrderid(GeneralUtils.getOrderNo(MzwSDKUtils.getMzwUserId(this)));
        bean.setPayType(yeePayType);
        orderId = bean.getOrderid();
        MzwDCPayListener mzwDCPayListener = new MzwDCPayListener(order,this,bean,session);
        // The order id is written to file through MzwPaySaveOrderToFile before the payment
        // listener starts.
        MzwPaySaveOrderToFile.getInstance(this);
        MzwPaySaveOrderToFile.saveOrder(orderId);
        // Hands the order, bean and session to MzwDCPayListener, which carries out the payment.
        mzwDCPayListener.onClick();
    }

	@Override
	public void onClick(View view) {
		// View ids are compared with ids resolved by name: the pay button pays with the pay type
		// from the intent, and the back area closes the screen.
		int vId = view.getId();
		if (vId == ResourceUtils.getID(this, "payButton")) {
			yeePay(yeePayType);
		} else if (vId == ResourceUtils.getID(this, "backImage")) {
			finish();
		} 
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
