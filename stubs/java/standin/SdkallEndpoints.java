/*
 * Stand-in server endpoints of the sdkall network layer. sdkInterface reads the gzipped request
 * that Encrypt2 encoded, and answers, gzipped and encoded the same way, with the models that the
 * request's "method" asks for, each under its tag; errorInterface keeps each report it receives.
 */
package standin;

import com.zenravex.encrypt.Encrypt2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class SdkallEndpoints {
	/** The tags that each method of sdkInterface answers with. */
	static final Map<String, String[]> TAGS = new HashMap<String, String[]>();

	static {
		TAGS.put("serverInfo", new String[] {"session"});
		TAGS.put("platformInfo", new String[] {"orderInfo"});
		TAGS.put("order", new String[] {"result", "platformInfo"});
		TAGS.put("result", new String[] {"result"});
		TAGS.put("role", new String[] {"result"});
	}

	/** Every body that errorInterface has received, in order. */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	static void register(StandInServer server) {
		server.handle("sdkInterface", SdkallEndpoints::sdkInterface);
		server.handle("errorInterface", request -> {
			reports.add(request.text());
			request.contentType = "application/json";
			return new JSONObject().put("received", reports.size()).toString().getBytes(StandardCharsets.UTF_8);
		});
	}

	/**
	 * Each model holds the request's fields but "method", and an "id" made here; the result model
	 * has resultCode 0 unless the request gives one. An unknown method gets an empty object.
	 */
	static byte[] sdkInterface(StandInServer.Request request) throws Exception {
		GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(request.body));
		JSONObject asked = new JSONObject(Encrypt2.decode(
				new String(StandInServer.readAll(gunzip), StandardCharsets.UTF_8), "1"));
		JSONObject answer = new JSONObject();
		String[] tags = TAGS.get(asked.optString("method"));
		for (String tag : tags == null ? new String[0] : tags) {
			JSONObject model = new JSONObject(asked.toString());
			model.remove("method");
			model.put("id", UUID.randomUUID().toString());
			if (tag.equals("result") && !model.has("resultCode")) {
				model.put("resultCode", 0);
			}
			answer.put(tag, model);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Encrypt2.compress(out, Encrypt2.encode(answer.toString(), "1"), "1");
		request.contentType = "application/octet-stream";
		return out.toByteArray();
	}
}
