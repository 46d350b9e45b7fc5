/*
 * Turns a JSON string into a JsonWrapper model: the class is built through its no-argument
 * constructor, the model's tag names the top-level key, and the object under that key is handed to
 * parseJson.
 */
package cn.zenravex.sdkall.frame.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenravex.sdkall.frame.config.AppConfig;
import cn.zenravex.sdkall.frame.json.JsonWrapper;

/**
 * 按模型的tag从JSON字符串中解析出模型，失败时返回null
 */
public class JsonModelParser {

    public static JsonWrapper parseModel(Class clazz, String content) {
        JsonWrapper model = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);

                model = (JsonWrapper) clazz.newInstance();
                // A missing key or a JSON null under the tag gives null; with tag "user",
                // {"user":{...}} parses while {"id":1} does not.
                if (json.isNull(model.getTag())) {
                    return null;
                } else {
                    model.parseJson(json.getJSONObject(model.getTag()));
                    return model;
                }

            } catch (JSONException e) {
                // JSON and reflection failures print only when logging is on, then fall through to
                // return null.
                if (AppConfig.getInstance().isLogEnabled()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (AppConfig.getInstance().isLogEnabled()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (AppConfig.getInstance().isLogEnabled()) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
