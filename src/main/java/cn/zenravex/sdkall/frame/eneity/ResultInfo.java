/*
 * Model under the "result" tag that also copies two integers out of its object.
 */
package cn.zenravex.sdkall.frame.eneity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenravex.sdkall.frame.json.JsonWrapper;

public class ResultInfo extends JsonWrapper {

    public int resultCode;

    public int resultExtra;

    @Override
    public String getTag() {
        return "result";
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // resultCode is required, since getInt throws when it is missing or not a number;
        // resultExtra is optional and becomes 0.
        resultCode = json.getInt("resultCode");
        resultExtra = json.optInt("resultExtra");
    }
}
