/*
 * Empty public class in the loginv2 package, with no fields or methods.
 */
package com.jaldara.sdk.loginv2;

public class LoginTwoTest{
}
