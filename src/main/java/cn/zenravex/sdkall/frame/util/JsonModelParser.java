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

    /**
     * clazz must be a JsonWrapper with a public no-arg constructor; the JSON must have an object
     * under that wrapper's tag.
     */
    public static JsonWrapper parseModel(Class clazz, String content) {
        JsonWrapper w = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);

                w = (JsonWrapper) clazz.newInstance();
                // A missing or null tag yields null, the same result as empty content or any
                // caught exception.
                if (o.isNull(w.getTag())) {
                    return null;
                } else {
                    w.parseJson(o.getJSONObject(w.getTag()));
                    return w;
                }

            } catch (JSONException e) {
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
