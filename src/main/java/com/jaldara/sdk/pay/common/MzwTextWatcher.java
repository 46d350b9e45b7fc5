/*
 * Watches the typed top-up amount. Each non-empty edit parses it, shows it as the pay amount, and
 * rewrites the description from the stored template and the order's rate. It also unselects every
 * fixed-amount button and then stores the amount in the order.
 */
package com.jaldara.sdk.pay.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.jaldara.lib.utils.ResourceUtils;
import com.jaldara.sdk.pay.domain.Order;

import java.util.List;

/**
 * 输入的充值金额：更新支付金额和描述，取消已选的固定金额
 */
public class MzwTextWatcher implements TextWatcher {
	private TextView payMoney;
	private TextView productDesc;
	private List<Button> list;
	private Activity activity;
	private Order order;
	/**
	 * The original description, taken once in the constructor.
	 */
	private String template;

	public MzwTextWatcher(TextView payMoney, TextView productDesc, List<Button> list, Activity activity, Order order) {
		this.payMoney = payMoney;
		this.productDesc = productDesc;
		this.list = list;
		this.activity = activity;
		this.order = order;
		// 订单描述此后随金额改写，模板在此保留
		this.template = order.getProductdesc();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 选择固定金额时输入框被清空，保留所选金额
		if (TextUtils.isEmpty(s)) {
			return;
		}
		// Example: "050" parses to 50, so the pay amount shows "50" and the order money becomes
		// 50. Text that isn't an int makes parseInt throw.
		int money = Integer.parseInt(s.toString());
		payMoney.setText(String.valueOf(money));
		// The description is built from the original template each time; reading
		// order.getProductdesc here would return the previous edit's text.
		productDesc.setText(MzwPayDataFormat.stringFormat(order.getRate(), template, money));
		order.setProductdesc(productDesc.getText().toString());
		int color = activity.getResources().getColor(ResourceUtils.getColorID(activity, "mzw_pay_button_text_color"));
		// Every fixed button loses its selected state and gets the normal text color, so only the
		// typed amount stays chosen.
		for (Button button : list) {
			button.setSelected(false);
			button.setTextColor(color);
		}
		order.setMoney(money);
	}
}
