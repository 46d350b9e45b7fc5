/*
 * Model for the JSON object found under the "platformInfo" tag.
 */
package cn.zenravex.sdkall.frame.eneity;

import cn.zenravex.sdkall.frame.json.JsonWrapper;

public class PlatformInfo extends JsonWrapper {

    @Override
    public String getTag() {
        return "platformInfo";
    }
}
