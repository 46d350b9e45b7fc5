/*
 * Model for the JSON object found under the "orderInfo" tag.
 */
package cn.zenravex.sdkall.frame.eneity;

import cn.zenravex.sdkall.frame.json.JsonWrapper;

public class OrderInfo extends JsonWrapper {

    @Override
    public String getTag() {
        return "orderInfo";
    }
}
