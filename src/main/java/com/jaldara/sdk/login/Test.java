/*
 * Empty class with no members or behavior.
 */
package com.jaldara.sdk.login;

public class Test {
}
