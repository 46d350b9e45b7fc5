/*
 * Stand-in server endpoints of the Mzw SDK's data requests (UserDao, UserRecordDao,
 * VerificationDao): users kept in memory, answers in the XML that the SDK's XMLWorker reads.
 * Also the helpers that read such a request (its encrypted "data" parameter, its general key) and
 * write such an answer, for the other Mzw endpoints that answer these DAOs.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class MzwDataEndpoints {
	static final String SALT = "@YOUR_SIGN_SALT";
	private static final byte[] KEY = "jaldara-mzw-2013".getBytes(StandardCharsets.US_ASCII);
	private static final Map<Long, Map<String, Object>> USERS = new ConcurrentHashMap<Long, Map<String, Object>>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final AtomicLong IDS = new AtomicLong(10000);

	static void register(StandInServer server) {
		server.handle("user/record.php", MzwDataEndpoints::record);
		server.handle("user/info.php", MzwDataEndpoints::info);
		server.handle("user/verification.php", MzwDataEndpoints::verification);
	}

	/** UserRecordDao: records the user that it sends (signed with its key) or finds one by uid. */
	static byte[] record(StandInServer.Request req) throws Exception {
		Map<String, String> p = params(req);
		String name = p.get("username");
		if (name == null) {
			return find(req, p.get("uid"));
		}
		String key = p.get("key");
		if (!md5(name + SALT, "gbk").equals(key) && !md5(name + p.get("sex") + SALT, "gbk").equals(key)) {
			return error(req, 1, 1003, "key");
		}
		Map<String, Object> user = new HashMap<String, Object>();
		for (String field : Arrays.asList("username", "pwd", "mail", "sex", "bid", "pid", "openid", "fromid")) {
			if (p.get(field) != null) {
				user.put(field, p.get(field));
			}
		}
		long id = IDS.incrementAndGet();
		user.put("userid", id);
		USERS.put(id, user);
		return xml(req, 0, "user", List.of(user));
	}

	/** UserDao: the user of the uid. */
	static byte[] info(StandInServer.Request req) throws Exception {
		return find(req, params(req).get("uid"));
	}

	private static byte[] find(StandInServer.Request req, String uid) {
		Map<String, Object> user = uid == null || !uid.matches("\\d+") ? null : USERS.get(Long.valueOf(uid));
		return user == null ? error(req, 0, 1004, "nouser") : xml(req, 0, "user", List.of(user));
	}

	/** VerificationDao: type 1 sends a code to the phone, type 2 checks the code sent. */
	static byte[] verification(StandInServer.Request req) throws Exception {
		Map<String, String> p = params(req);
		String phone = p.get("phonenum");
		if (!keyOk(p)) {
			return xml(req, 2, null, null);
		}
		if (phone == null || !phone.matches("\\d{5,15}")) {
			return xml(req, 3, null, null);
		}
		String slot = p.get("uid") + "/" + phone;
		if ("1".equals(p.get("type"))) {
			CODES.put(slot, String.valueOf(100000 + (int) (Math.random() * 900000)));
			return xml(req, 0, null, null);
		}
		boolean ok = p.get("code") != null && p.get("code").equals(CODES.get(slot));
		if (ok) {
			CODES.remove(slot);
		}
		return xml(req, ok ? 0 : 1, null, null);
	}

	/** The DAO's parameters: the decrypted "data" parameter when it is sent, else the plain ones. */
	static Map<String, String> params(StandInServer.Request req) throws Exception {
		String data = req.param("data");
		if (data == null) {
			return req.params;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		String text = new String(cipher.doFinal(Base64.getUrlDecoder().decode(data)), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Whether "key" is the md5 of the other parameters, sorted, as "k=v&k=v", and the salt. */
	static boolean keyOk(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!e.getKey().equals("key")) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return md5(sb + SALT, "UTF-8").equals(params.get("key"));
	}

	/** The XML answer: the code, then one element named tag per bean, one child per field. */
	static byte[] xml(StandInServer.Request req, int code, String tag, List<Map<String, Object>> beans) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>")
				.append(code).append("</code>");
		for (Map<String, Object> bean : beans == null ? new ArrayList<Map<String, Object>>() : beans) {
			sb.append('<').append(tag).append('>');
			for (Map.Entry<String, Object> e : bean.entrySet()) {
				sb.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue())))
						.append("</").append(e.getKey()).append('>');
			}
			sb.append("</").append(tag).append('>');
		}
		req.contentType = "text/xml; charset=utf-8";
		return sb.append("</response>").toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] error(StandInServer.Request req, int code, int errorcode, String errortype) {
		Map<String, Object> error = new HashMap<String, Object>();
		error.put("errorcode", errorcode);
		error.put("errortype", errortype);
		return xml(req, code, "error", List.of(error));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String md5(String text, String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
