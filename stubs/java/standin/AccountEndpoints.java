/*
 * Stand-in server endpoints of the Mzw SDK's account server, a sign-in service (oauth2/*.php:
 * accounts kept in memory, answers in the XML that UserDao reads), of sdk_config.php (the pay
 * channels that the server is set to) and of pay/uppay/purchase.php (UnionPay orders and the
 * saved-order check, on PayEndpoints' order store).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class AccountEndpoints {
	private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();
	private static final AtomicLong UIDS = new AtomicLong(100000);
	private static volatile int[] payChannels = {1, 2, 3, 4, 5};

	private static class Account {
		long uid = UIDS.incrementAndGet();
		String name;
		String pwd;
		int random;
		String fromId;
		String openId;
		String token = UUID.randomUUID().toString().replace("-", "");
	}

	static void register(StandInServer server) {
		server.handle("oauth2/authorize.php", AccountEndpoints::authorize);
		server.handle("oauth2/auth_login.php", AccountEndpoints::login);
		server.handle("oauth2/auth_open.php", AccountEndpoints::open);
		server.handle("oauth2/edituser.php", AccountEndpoints::edit);
		server.handle("sdk_config.php", AccountEndpoints::config);
		server.handle("pay/uppay/purchase.php", AccountEndpoints::purchase);
	}

	/** Sets the pay channels that sdk_config.php answers (1 Alipay, 2 Yeepay credit card, 3 UnionPay, 4 charge card, 5 game card). */
	public static void setPayChannels(int... channels) {
		payChannels = channels.clone();
	}

	/** One-key registration (random=1), or the login of a saved QQ/Weibo account by fromid and openid. */
	static synchronized byte[] authorize(StandInServer.Request req) throws Exception {
		Map<String, String> p = MzwDataEndpoints.params(req);
		if (empty(p.get("appkey"))) {
			return reply(req, 2001, null);
		}
		if (!empty(p.get("fromid")) && !empty(p.get("openid"))) {
			Account account = byOpenId(p.get("fromid"), p.get("openid"));
			return account == null ? reply(req, 1, null) : reply(req, 0, account);
		}
		int code = check(p.get("username"), p.get("pwd"));
		if (code == 0 && ACCOUNTS.containsKey(p.get("username"))) {
			code = -3;
		}
		if (code != 0) {
			return reply(req, code, null);
		}
		Account account = new Account();
		account.name = p.get("username");
		account.pwd = p.get("pwd");
		account.random = "1".equals(p.get("random")) ? 1 : 0;
		ACCOUNTS.put(account.name, account);
		return reply(req, 0, account);
	}

	/** Name and password: unknown name 1, wrong password -2. */
	static synchronized byte[] login(StandInServer.Request req) throws Exception {
		Map<String, String> p = MzwDataEndpoints.params(req);
		Account account = ACCOUNTS.get(p.get("username"));
		if (empty(p.get("appkey"))) {
			return reply(req, 2001, null);
		} else if (account == null) {
			return reply(req, 1, null);
		} else if (!account.pwd.equals(p.get("pwd"))) {
			return reply(req, -2, null);
		}
		account.token = UUID.randomUUID().toString().replace("-", "");
		return reply(req, 0, account);
	}

	/** A QQ (fromid 1) or Weibo (fromid 2) openid: its account, made at the first sign-in. */
	static synchronized byte[] open(StandInServer.Request req) throws Exception {
		Map<String, String> p = MzwDataEndpoints.params(req);
		String fromId = p.get("fromid");
		String openId = p.get("openid");
		if (empty(p.get("appkey"))) {
			return reply(req, 2001, null);
		} else if (!("1".equals(fromId) || "2".equals(fromId)) || empty(openId)) {
			return reply(req, -1, null);
		}
		Account account = byOpenId(fromId, openId);
		if (account == null) {
			account = new Account();
			account.name = ("1".equals(fromId) ? "qq_" : "weibo_") + openId.substring(0, Math.min(8, openId.length()));
			account.fromId = fromId;
			account.openId = openId;
			ACCOUNTS.put(account.name, account);
		}
		return reply(req, 0, account);
	}

	/** Renames a one-key account (old_uname, old_pwd) to the name and password sent; it keeps its token. */
	static synchronized byte[] edit(StandInServer.Request req) throws Exception {
		Map<String, String> p = MzwDataEndpoints.params(req);
		Account account = ACCOUNTS.get(p.get("old_uname"));
		String name = p.get("username");
		int code = check(name, p.get("pwd"));
		if (empty(p.get("appkey"))) {
			code = 2001;
		} else if (account == null) {
			code = -7;
		} else if (!account.pwd.equals(p.get("old_pwd"))) {
			code = -8;
		} else if (account.random != 1) {
			code = -6;
		} else if (code == -1) {
			code = -2;
		} else if (code == 0 && !name.equals(account.name) && ACCOUNTS.containsKey(name)) {
			code = -3;
		}
		if (code != 0) {
			return reply(req, code, null);
		}
		ACCOUNTS.remove(account.name);
		account.name = name;
		account.pwd = p.get("pwd");
		account.random = 0;
		ACCOUNTS.put(name, account);
		return reply(req, 0, account);
	}

	/** The pay channels, for a request with an app key. */
	static byte[] config(StandInServer.Request req) {
		StringBuilder sb = new StringBuilder();
		for (int channel : payChannels) {
			sb.append(sb.length() > 0 ? "," : "").append(channel);
		}
		req.contentType = "application/json; charset=utf-8";
		String json = empty(req.param("appkey")) ? "{\"code\":2001}" : "{\"code\":1,\"paychannels\":[" + sb + "]}";
		return json.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * With an amount: a UnionPay order, held unpaid, and its trade number. Without: the state of a
	 * saved order (1 paid, 0 unpaid, 2 unknown).
	 */
	static byte[] purchase(StandInServer.Request req) {
		String orderId = req.param("orderid");
		String amount = req.param("amount");
		String json;
		if (amount == null) {
			json = "{\"code\":" + PayEndpoints.status(orderId) + "}";
		} else if (empty(orderId) || empty(req.param("uid")) || !amount.matches("0*[1-9]\\d{0,8}")) {
			json = "{\"code\":0}";
		} else {
			PayEndpoints.hold(orderId, req.param("uid"), Integer.parseInt(amount));
			String tn = UUID.nameUUIDFromBytes(orderId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			json = "{\"code\":1,\"tn\":\"" + tn + "\"}";
		}
		req.contentType = "application/json; charset=utf-8";
		return json.getBytes(StandardCharsets.UTF_8);
	}

	/** 0 when name and password may be used: name -1, password shorter than 7 1006, longer than 12 1005. */
	private static int check(String name, String pwd) {
		if (empty(name) || !name.matches("\\S{2,20}")) {
			return -1;
		} else if (pwd == null || pwd.trim().length() < 7) {
			return 1006;
		}
		return pwd.trim().length() > 12 ? 1005 : 0;
	}

	private static Account byOpenId(String fromId, String openId) {
		for (Account account : ACCOUNTS.values()) {
			if (fromId.equals(account.fromId) && openId.equals(account.openId)) {
				return account;
			}
		}
		return null;
	}

	private static byte[] reply(StandInServer.Request req, int code, Account account) {
		if (account == null) {
			return MzwDataEndpoints.xml(req, code, "user", null);
		}
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", account.uid);
		user.put("userid", account.uid);
		user.put("username", account.name);
		user.put("access_token", account.token);
		user.put("random", account.random);
		if (account.fromId != null) {
			user.put("fromid", account.fromId);
			user.put("openid", account.openId);
		}
		return MzwDataEndpoints.xml(req, code, "user", List.of(user));
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}
}
