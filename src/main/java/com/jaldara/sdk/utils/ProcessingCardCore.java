/*
 * Keeps pending card-payment records as JSON strings in a private SharedPreferences file, keyed by
 * order id. getInstance must be called first, because it sets the static PREFERENCE that every
 * instance method reads. Each call returns the same shared instance.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessingCardCore {
	private static SharedPreferences PREFERENCE;
	private static ProcessingCardCore QUERY = new ProcessingCardCore();


	/**
	 * 初始化卡密处理的数据域控制器
	 * @param context
	 */
	public static ProcessingCardCore getInstance(Context context) {
		// Only the first context is used to open the file; later contexts are ignored.
		if (PREFERENCE == null) {
			PREFERENCE = context.getSharedPreferences("processingCardInfo", Context.MODE_PRIVATE);
		}
		return QUERY;
	}

	/**
	 * 卡密处理基本存储域
	 * @param cardInfo
	 */
	public void saveCard(String orderid, Object cardInfo) {
		String card = JSON.toJSONString(cardInfo);
		SharedPreferences.Editor mEditor =  PREFERENCE.edit();
		// Saving under an existing order id replaces the earlier record.
		mEditor.putString(orderid, card);
		mEditor.commit();
	}
	
	/**
	 * 取某个处理中的卡密
	 * @param orderid
	 * @return
	 */
	public Object getCardBean(String orderid, Class clz) {
		Object card = null;
		// Checking first means an unknown id returns null instead of parsing a default value.
		if (PREFERENCE.contains(orderid)) {
			String json = PREFERENCE.getString(orderid, "");
			card = JSON.parseObject(json, clz);
		}
		return card;
	}
	//获取所有
	private static List<Object> CARD_LIST = new ArrayList<Object>();
	/**
	 * 获取所有的订单数据
	 * @param classType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getListBean(Class classType){
		Map<String, String> maps = (Map<String, String>) PREFERENCE.getAll();
		Set<String> keys = maps.keySet();
		Iterator<String> iterator = keys.iterator();
		// The static list is cleared and refilled on each call, so a list returned earlier changes
		// with the next call.
		CARD_LIST.clear();
		while(iterator.hasNext()){			
			String cardStr = maps.get(iterator.next());
			Object card = JSON.parseObject(cardStr, classType);
			CARD_LIST.add(card);
		}
		return CARD_LIST;
	}

	/**
	 * 删除某个卡密订单 
	 * @param orderid
	 */
	public boolean removeCard(String orderid) {
		boolean result = false;
		if (PREFERENCE.contains(orderid)) {
			SharedPreferences.Editor mEditor = PREFERENCE.edit();
			mEditor.remove(orderid);
			// Returns false when the id is absent or the commit fails.
			result = mEditor.commit();
		}

		return result;
	}
	/**
	 * 删除全部订单
	 */
	public void removeAll(){
		SharedPreferences.Editor mEditor = PREFERENCE.edit();
		mEditor.clear();
		mEditor.commit();
	}

}
