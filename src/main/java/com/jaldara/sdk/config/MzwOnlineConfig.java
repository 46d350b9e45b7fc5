/*
 * Fetches payment-channel settings from a remote endpoint and records them in one static
 * ConfigBean shared by every instance. loadConfig builds the device and app query through
 * initParams and putParams, then sends an asynchronous GET. On reply it turns codes 1 to 5 in the
 * JSON paychannels array into enabled flags. The caller's callback gets 1 when parsing completes
 * and 0 on an empty body, a parse error or a network failure.
 */
package com.jaldara.sdk.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jaldara.lib.utils.GeneralUtils;
import com.jaldara.lib.utils.UniqueUtils;
import com.jaldara.sdk.login.MzwApiCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaldara.sdk.utils.MzwSDKUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MzwOnlineConfig {
	/**
	 * Static, so flags set by any load are visible through getBean everywhere; loads only ever set
	 * flags to true, never back to false.
	 */
	private static ConfigBean bean = new ConfigBean();
	
	public MzwOnlineConfig(){
	
	}
	
	public static ConfigBean getBean(){
		return bean;
	}
	
	public void loadConfig(final Context context,final MzwApiCallback callback){
		RequestParams params = new RequestParams();
		initParams(context, params);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(standin.Route.url("http://sdk.service.example/sdk_config.php"), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if(TextUtils.isEmpty(response)){
					callback.onResult(0, null);
				}else{
					try{
						JSONObject object = new JSONObject(response);
						JSONArray array = object.optJSONArray("paychannels");
						// A missing paychannels key leaves array null, so the length call throws
						// and the catch below reports 0; codes outside 1 to 5 are skipped.
						for(int i=0;i<array.length();i++){
							int val = array.getInt(i);
							if(val==1){
								bean.setAlixIsOk(true);
							}else if(val==2){
								bean.setYeepayIsOk(true);
							}else if(val==3){
								bean.setUnipayIsOk(true);
							}else if(val==4){
								bean.setPetCardIsOk(true);
							}else if(val==5){
								bean.setPointCardIsOk(true);
							}
						}
						callback.onResult(1, null);
					}catch(Throwable e){
						e.printStackTrace();
						callback.onResult(0, null);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callback.onResult(0, null);
			}
			
		});
	}
	
	/**
	 * Maps null to an empty string, then URL-encodes it as UTF-8; if encoding throws, the error is
	 * printed and that key is left out.
	 */
	private void putParams(RequestParams params, String key, String val) {
		try {
			if (val == null) {
				val = "";
			}
			params.put(key, URLEncoder.encode(val, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initParams(Context context, RequestParams params) {
		putParams(params, "appkey", MzwSDKUtils.getAppkey(context));
		putParams(params, "brand", Build.BRAND);
		putParams(params, "model", Build.MODEL);
		putParams(params, "packagename", context.getPackageName());
		String versionCode = "";
		try {
			versionCode = String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
			// Inside the try, so uniqueid is sent only when the package lookup succeeds; on
			// failure versioncode is still sent, but as an empty string.
			putParams(params, "uniqueid", UniqueUtils.getUniqueID());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		putParams(params, "versioncode", versionCode);
		putParams(params, "sdkversion", "107");
		putParams(params, "sdkversion",
				"107");
		putParams(params, "imei", GeneralUtils.getImei(context));
		putParams(params, "mac", UniqueUtils.getMacAddress(context));
		putParams(params, "systemversion", Build.VERSION.SDK);
		putParams(params, "channel",
				com.jaldara.sdk.utils.GeneralUtils.extractZipComment(context));
	}
}
