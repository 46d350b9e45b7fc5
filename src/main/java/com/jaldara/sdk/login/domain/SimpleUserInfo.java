/*
 * Empty domain type with no fields or methods, so it carries no data.
 */
package com.jaldara.sdk.login.domain;

public class SimpleUserInfo {
}
