/*
 * Empty marker interface with no methods.
 */
package com.jaldara.jsonserialize;

public interface JsonSerialize {

}
