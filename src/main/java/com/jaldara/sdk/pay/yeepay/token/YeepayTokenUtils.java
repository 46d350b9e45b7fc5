/*
 * All three methods work on one private preferences file: saveToken writes the card's three values
 * in one commit, loadTokens builds a new YeePayCardBean from them, and deleteToken clears the
 * file.
 */
package com.jaldara.sdk.pay.yeepay.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldara.sdk.pay.query.YeePayCardBean;

/**
 * 保存易宝绑卡令牌(来自订单查询结果)，再次信用卡支付时使用
 */
public class YeepayTokenUtils {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("mzw_yeepay_token", Context.MODE_PRIVATE);
	}

	/**
	 * 读取绑定的银行卡，没有绑卡时各项为空
	 */
	public static YeePayCardBean loadTokens(Context context) {
		SharedPreferences sp = getPreferences(context);
		YeePayCardBean card = new YeePayCardBean();
		card.setToken(sp.getString("token", null));
		card.setCardno(sp.getString("cardno", null));
		card.setCard_name(sp.getString("card_name", null));
		return card;
	}

	public static void saveToken(Context context, YeePayCardBean card) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		getPreferences(context).edit().putString("token", card.getToken())
				.putString("cardno", card.getCardno())
				.putString("card_name", card.getCard_name()).commit();
	}

	/**
	 * 取消绑定
	 */
	public static void deleteToken(Context context) {
		// After this, loadTokens returns a bean with all three fields null.
		getPreferences(context).edit().clear().commit();
	}
}
