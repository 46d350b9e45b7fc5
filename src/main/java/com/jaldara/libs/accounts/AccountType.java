package com.jaldara.libs.accounts;

/**
 * For any type but MZW, login first signs in for an openid when uid is empty.
 */
public enum AccountType {
	MZW, TENCENT, WEIBO;
}
