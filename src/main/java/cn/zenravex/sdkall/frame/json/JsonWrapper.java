package cn.zenravex.sdkall.frame.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型的基类：JsonModelParser按getTag()取出对象交给parseJson
 */
public abstract class JsonWrapper {

    /** The object found under the tag; callers read the model's values from it. */
    public JSONObject json;

    public abstract String getTag();

    public void parseJson(JSONObject json) throws JSONException {
        // Overrides call super first, so json always holds the whole object.
        this.json = json;
    }
}
