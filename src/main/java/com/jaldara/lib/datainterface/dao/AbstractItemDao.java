package com.jaldara.lib.datainterface.dao;

import android.os.Handler;
import android.os.Looper;

import com.jaldara.lib.config.MzwConfig;
import com.jaldara.lib.datainterface.parser.xml.XMLWorker;
import com.jaldara.lib.network.ExecuteRequest;
import com.jaldara.lib.network.HttpManager;
import com.jaldara.lib.network.PostRequest;
import com.jaldara.lib.utils.DataListener;
import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.lib.utils.UniqueUtils;
import com.jaldara.lib.utils.core.security.Base;
import com.jaldara.lib.utils.core.security.SecurityUtils;
import com.jaldara.lib.view.common.DataView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads a list of items of one class from a server that answers in XML: startLoad() sends the
 * request, the reply's code, items and text reach the DataListener callbacks on the main thread.
 */
public abstract class AbstractItemDao<T> extends DataListener.GeneralDataListener implements HttpManager.Callback {
	protected DataView dataView;
	protected String url;
	protected PostRequest postRequest;
	/** Adds the general parameters and their key to each request. */
	protected boolean generalParam = true;
	protected List<T> itemDatas = new ArrayList<T>();
	private HashMap<String, Object> params = new HashMap<String, Object>();
	/**
	 * Set only when getCountTag() isn't null: 0 when the tag is missing, otherwise kept from the
	 * last load.
	 */
	private int totalCount;
	/**
	 * The request on its way; cleared by cancelLoad or once its answer is handled.
	 */
	private ExecuteRequest request;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AbstractItemDao(DataView dataView, String url) {
		this.dataView = dataView;
		this.url = url;
	}

	public AbstractItemDao(DataView dataView, PostRequest postRequest) {
		this.dataView = dataView;
		this.postRequest = postRequest;
	}

	protected abstract void prepare(ExecuteRequest request);

	protected abstract Class getItemClass();

	/** The tag of the reply that holds the total count, or null. */
	protected abstract String getCountTag();

	protected abstract boolean needEncrypt();

	protected abstract String getIconPath(int pos);

	public abstract boolean needLoadCache();

	protected void putParam(String key, Object value) {
		params.put(key, value);
	}

	public int getTotalCount() {
		return totalCount;
	}

	/** The key of the general parameters: md5 of "k=v&k=v" sorted by name and the salt. */
	protected String initGeneralKey(HashMap<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts by name, so HashMap order can't change the key: {b=2, a=1} gives
		// "a=1&b=2".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
			// A null value is written as "null".
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return SecurityUtils.getMd5(sb.toString() + "@YOUR_SIGN_SALT", "UTF-8");
	}

	/** Builds the request and sends it; the callbacks follow on the main thread. */
	public void startLoad() {
		// An earlier request is cancelled first, and its onCancel runs before this load starts.
		cancelLoad();
		// A fresh object every time, so a cancelled request stays cancelled and its late answer is
		// dropped.
		ExecuteRequest req = postRequest != null ? new PostRequest(postRequest.getUrl()) : new ExecuteRequest(url);
		request = req;
		// Parameters of the previous load are dropped before prepare adds this load's.
		params.clear();
		prepare(req);
		if (generalParam) {
			MzwConfig config = MzwConfig.getInstance();
			putParam("from", config.getName());
			if (config.getContext() != null) {
				putParam("packagename", config.getContext().getPackageName());
				putParam("versioncode", GeneralUtils.getPackageVersion(config.getContext()));
			}
			putParam("uniqueid", UniqueUtils.getUniqueID());
			// Computed last, over every parameter so far including prepare's; "key" itself isn't
			// part of the hash.
			putParam("key", initGeneralKey(params));
		}
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Values become strings here, and HashMap iteration decides the order they are sent
			// in.
			req.getParams().put(e.getKey(), String.valueOf(e.getValue()));
		}
		if (needEncrypt()) {
			String data = req.getParamString();
			// With encryption, all parameters go as one "data" value: the k=v string, encrypted
			// and passed through Base.encode.
			req.getParams().clear();
			try {
				req.getParams().put("data", Base.encode(SecurityUtils.encrypt(data.getBytes("UTF-8"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs before the request is handed to the pool.
		onPrepare();
		HttpManager.execute(req, this);
	}

	/** Cancels the request on its way; onCancel follows, and no other callback. */
	public void cancelLoad() {
		ExecuteRequest req = request;
		// A request that is already cancelled gets no second onCancel.
		if (req != null && !req.isCancelled()) {
			req.cancel();
			request = null;
			onCancel();
		}
	}

	@Override
	public void onResult(final ExecuteRequest req, final int status, final String body, final Throwable error) {
		// No HTTP reply (status -1) gets -8897, a code the server never sends; HTTP statuses pass on.
		Integer code = status == -1 ? -8897 : status;
		Throwable failure = error;
		// Only a 200 without an error is parsed; any other status becomes an IOException naming
		// it.
		if (error == null && status == HttpURLConnection.HTTP_OK) {
			try {
				// The raw XML is kept in the request for the callbacks.
				req.putOutExtends("xml", body);
				ArrayList<String> tags = XMLWorker.readTexts(body, "code");
				// A reply without a code tag gets -1; a code that isn't a number throws and is
				// caught below.
				code = tags.isEmpty() ? -1 : Integer.valueOf(tags.get(0).trim());
				req.putOutExtends("datas", XMLWorker.readBeanList(body, getItemClass()));
				if (getCountTag() != null) {
					ArrayList<String> count = XMLWorker.readTexts(body, getCountTag());
					totalCount = count.isEmpty() ? 0 : Integer.parseInt(count.get(0).trim());
				}
			} catch (Throwable e) {
				failure = e;
				// Any parse failure reports code -1 with that error, even if a code was already
				// read.
				code = -1;
			}
		} else if (failure == null) {
			failure = new java.io.IOException("HTTP " + status);
		}
		// Stored in the request, where onError reads it back.
		req.putOutExtends("code", code);
		final Throwable ex = failure;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread, so a cancelLoad made after the answer arrived still
				// drops it.
				if (req.isCancelled()) {
					return;
				}
				// Cleared before the callbacks, so a callback that calls startLoad keeps its new
				// request.
				request = null;
				if (ex != null) {
					onError((Integer) req.getOutExtends("code"), ex, req);
					return;
				}
				List<T> datas = (List<T>) req.getOutExtends("datas");
				if (datas != null) {
					// Items add up across loads; nothing here clears itemDatas.
					itemDatas.addAll(datas);
				}
				// onCompleting always runs before onComplete.
				onCompleting(req);
				onComplete(req);
			}
		});
	}
}
