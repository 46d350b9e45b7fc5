/*
 * Holds the six strings that SdkController.reportException copies into its JSON report.
 */
package cn.zenravex.sdkall.frame.eneity;

/**
 * 请求出错时上报的信息
 */
public class ExtraData {
    public String fileName;
    public String lineNumber;
    public String methodName;
    public String errorMessage;
    public String requestData;
    public String url;
}
