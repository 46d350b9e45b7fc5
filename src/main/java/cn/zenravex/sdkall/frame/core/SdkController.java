/*
 * Keeps one process-wide instance holding the application context and one ExceptionReporter.
 * reportException copies the six ExtraData fields into a JSON object on the caller's thread, then
 * posts the send to the main looper.
 */
package cn.zenravex.sdkall.frame.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenravex.sdkall.frame.config.AppConfig;
import cn.zenravex.sdkall.frame.eneity.ExtraData;
import cn.zenravex.sdkall.frame.network.ExceptionReporter;
import cn.zenravex.sdkall.frame.util.Logger;

/**
 * 把请求中的异常上报到AppConfig的错误地址
 */
public class SdkController {

    private static SdkController instance;

    private final Context context;

    private final ExceptionReporter reporter = ExceptionReporter.create();

    private SdkController(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; contexts
        // passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkController getInstance(Context context) {
        if (instance == null) {
            instance = new SdkController(context);
        }
        return instance;
    }

    /**
     * Sends the data as JSON; the report starts on the main thread, as its task requires.
     */
    public void reportException(ExtraData data) {
        final JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset ExtraData fields are left
            // out of the report.
            json.put("fileName", data.fileName);
            json.put("lineNumber", data.lineNumber);
            json.put("methodName", data.methodName);
            json.put("errorMessage", data.errorMessage);
            json.put("requestData", data.requestData);
            json.put("url", data.url);
        } catch (JSONException e) {
            Logger.error("reportException: " + e);
            return;
        }
        // The error URL is read when the posted task runs, so a change to AppConfig made before
        // then still takes effect.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reporter.send(context, AppConfig.getInstance().getErrorUrl(), json.toString(), null);
            }
        });
    }
}
