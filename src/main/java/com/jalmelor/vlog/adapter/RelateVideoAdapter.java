/*
 * Declares an empty class with no fields, methods or state.
 */
package com.jalmelor.vlog.adapter;

public class RelateVideoAdapter {
}
