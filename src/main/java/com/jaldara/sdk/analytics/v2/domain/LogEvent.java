/*
 * Runtime-retained field annotation carrying one int, so the value can be read by reflection while
 * the program runs.
 */
package com.jaldara.sdk.analytics.v2.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LogEvent {
    int value();
}
