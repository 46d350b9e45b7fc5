/*
 * Model for the JSON object found under the "session" tag.
 */
package cn.zenravex.sdkall.frame.eneity;

import cn.zenravex.sdkall.frame.json.JsonWrapper;

public class Session extends JsonWrapper {

    @Override
    public String getTag() {
        return "session";
    }
}
