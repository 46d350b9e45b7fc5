/*
 * Stand-in server endpoints of the Mzw SDK's billing server (pay/*): the Alipay trade, the Yeepay
 * charge/game card request, the balance cards and the order query, and the pages of the providers
 * (the Yeepay card page, the Alipay WAP page) that WapPayActivity opens. It holds the orders in memory and
 * computes each answer from the request and those orders. Billing: every order is unpaid unless a
 * test's own call to markPaid marks it paid. AccountEndpoints' purchase.php uses hold and status.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayEndpoints {
	private static class Order {
		String uid;
		int amount;
		int paymentType;
		String frpid;
		List<JSONObject> cards = new ArrayList<JSONObject>();
		boolean paid;
		String extra;
	}

	private static final Map<String, Order> ORDERS = new HashMap<String, Order>();
	/** Per uid: the charge and game cards with money left on them. */
	private static final Map<String, List<JSONObject>> BALANCES = new HashMap<String, List<JSONObject>>();

	static void register(StandInServer server) {
		server.handle("pay/ali_client/trade.php", PayEndpoints::trade);
		server.handle("pay/yeepay_card/req.php", PayEndpoints::cardRequest);
		server.handle("pay/yeepay_card/check_balance.php", PayEndpoints::balance);
		server.handle("pay/check_order_result.php", PayEndpoints::check);
		server.handle("pay/yeepay/req.php", request -> {
			hold(request.param("orderid"), request.param("uid"), positive(request.param("amount")));
			return page(request);
		});
		server.handle("service/rest.htm", PayEndpoints::page);
	}

	/** Records an unpaid order. */
	static synchronized void hold(String orderid, String uid, int amount) {
		Order order = new Order();
		order.uid = uid;
		order.amount = amount;
		ORDERS.put(orderid, order);
	}

	/** 1 paid; 0 held but unpaid; 2 no result yet: unknown, or cards still being charged. */
	static synchronized int status(String orderid) {
		Order order = orderid == null ? null : ORDERS.get(orderid);
		return order == null || (!order.paid && !order.cards.isEmpty()) ? 2 : order.paid ? 1 : 0;
	}

	/**
	 * A test pays a held order (false while the server doesn't hold it); a card order leaves what its
	 * cards hold beyond the amount as balance.
	 */
	public static synchronized boolean markPaid(String orderid) {
		Order order = ORDERS.get(orderid);
		if (order == null) {
			return false;
		}
		order.paid = true;
		if (order.cards.isEmpty()) {
			return true;
		}
		List<JSONObject> balances = BALANCES.computeIfAbsent(order.uid, k -> new ArrayList<JSONObject>());
		double left = -order.amount;
		for (JSONObject card : order.cards) {
			left += card.getDoubleValue("cardamt");
			for (Iterator<JSONObject> it = balances.iterator(); it.hasNext();) {
				if (it.next().getString("cardno").equals(card.getString("cardno"))) {
					it.remove();
				}
			}
		}
		if (left > 0) {
			JSONObject last = order.cards.get(order.cards.size() - 1);
			JSONObject card = new JSONObject();
			card.put("cardno", last.getString("cardno"));
			card.put("cardpwd", last.getString("cardpwd"));
			card.put("cardamt", left == Math.floor(left) ? String.valueOf((long) left) : String.valueOf(left));
			card.put("frpid", order.frpid);
			card.put("uid", order.uid);
			card.put("expires", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
			card.put("isbalance", 1);
			balances.add(card);
		}
		order.paymentType = 5;
		order.extra = new JSONArray(new ArrayList<Object>(balances)).toJSONString();
		return true;
	}

	/** A test pays an order on the Yeepay card page with a bank card, which the server binds. */
	public static synchronized void markPaid(String orderid, String bank, String cardno) {
		Order order = ORDERS.computeIfAbsent(orderid, k -> new Order());
		order.paid = true;
		order.paymentType = 3;
		JSONObject card = new JSONObject();
		card.put("token", UUID.nameUUIDFromBytes((bank + cardno).getBytes(StandardCharsets.UTF_8)).toString());
		card.put("cardno", cardno.substring(0, 4) + "****" + cardno.substring(cardno.length() - 4));
		card.put("card_name", bank);
		order.extra = card.toJSONString();
	}

	private static byte[] trade(StandInServer.Request request) {
		String orderid = request.param("out_trade_no");
		int amount = positive(request.param("total_fee"));
		if (isEmpty(orderid) || isEmpty(request.param("uid")) || amount <= 0) {
			return reply(request, 0, "bad order", null);
		}
		hold(orderid, request.param("uid"), amount);
		return reply(request, 1, null, null);
	}

	private static byte[] cardRequest(StandInServer.Request request) {
		String orderid = request.param("orderid");
		String uid = request.param("uid");
		String frpid = request.param("frpid");
		int amount = positive(request.param("amount"));
		String paytype = request.param("paytype");
		if (isEmpty(orderid) || isEmpty(uid) || isEmpty(frpid) || amount <= 0
				|| !("5".equals(paytype) || "7".equals(paytype))) {
			return reply(request, 0, "bad order", null);
		}
		String[] nos = split(request, "cardno");
		String[] pwds = split(request, "cardpwd");
		String[] amts = split(request, "cardamt");
		if (nos.length != pwds.length || nos.length != amts.length) {
			return reply(request, 0, "bad cards", null);
		}
		Order order = new Order();
		double total = 0;
		for (int i = 0; i < nos.length; i++) {
			double amt = amts[i].matches("\\d+(\\.\\d+)?") ? Double.parseDouble(amts[i]) : 0;
			if (nos[i].isEmpty() || pwds[i].isEmpty() || amt <= 0) {
				return reply(request, 0, "bad card", null);
			}
			total += amt;
			JSONObject card = new JSONObject();
			card.put("cardno", nos[i]);
			card.put("cardpwd", pwds[i]);
			card.put("cardamt", amt);
			order.cards.add(card);
		}
		if (total < amount) {
			return reply(request, 0, "not enough", null);
		}
		order.uid = uid;
		order.amount = amount;
		order.frpid = frpid;
		synchronized (PayEndpoints.class) {
			ORDERS.put(orderid, order);
		}
		return reply(request, 1, null, null);
	}

	private static synchronized byte[] balance(StandInServer.Request request) {
		List<JSONObject> cards = BALANCES.get(request.param("uid"));
		if (cards == null || cards.isEmpty()) {
			return reply(request, 0, null, new JSONArray());
		}
		return reply(request, 1, null, new JSONArray(new ArrayList<Object>(cards)));
	}

	private static synchronized byte[] check(StandInServer.Request request) {
		String orderid = request.param("order_no");
		int code = status(orderid);
		JSONArray rows = new JSONArray();
		if (code == 1) {
			Order order = ORDERS.get(orderid);
			JSONObject row = new JSONObject();
			row.put("payment_type", order.paymentType);
			row.put("extra", order.extra);
			rows.add(row);
		}
		return reply(request, code, null, rows);
	}

	/**
	 * The Yeepay card page (which holds its order, unpaid) and the Alipay WAP page: they name the
	 * order; nothing is paid there.
	 */
	private static byte[] page(StandInServer.Request request) {
		String orderid = request.param("orderid") != null ? request.param("orderid") : request.param("out_trade_no");
		String amount = request.param("amount") != null ? request.param("amount") : request.param("total_fee");
		request.contentType = "text/html; charset=utf-8";
		String text = ("订单 " + orderid + "，金额 " + amount + " 元").replace("&", "&amp;").replace("<", "&lt;");
		return ("<html><head><title>支付</title></head><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] reply(StandInServer.Request request, int code, String msg, JSONArray rows) {
		JSONObject object = new JSONObject();
		object.put("code", code);
		if (msg != null) {
			object.put("msg", msg);
		}
		if (rows != null) {
			object.put("rows", rows);
		}
		request.contentType = "application/json; charset=utf-8";
		return object.toJSONString().getBytes(StandardCharsets.UTF_8);
	}

	private static String[] split(StandInServer.Request request, String name) {
		String value = request.param(name);
		return (value == null ? "" : value).split(",", -1);
	}

	private static int positive(String value) {
		return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
