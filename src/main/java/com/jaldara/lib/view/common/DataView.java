package com.jaldara.lib.view.common;

/**
 * A view that shows what a data access object loads; the DAOs keep the one they are given (it
 * may be null).
 */
public interface DataView {
}
