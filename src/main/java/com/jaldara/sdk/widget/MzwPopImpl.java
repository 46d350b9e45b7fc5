package com.jaldara.sdk.widget;

/**
 * Receives the selected amount string exactly as stored in moneySpinner.
 */
public interface MzwPopImpl {

    /**
     * 列表选中
     * @param value 
     */
    public void onChange(String value);
}
