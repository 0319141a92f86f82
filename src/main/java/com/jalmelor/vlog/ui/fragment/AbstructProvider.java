/*
 * Exposes a list with an unspecified element type to its callers.
 */
package com.jalmelor.vlog.ui.fragment;

import java.util.List;

public interface AbstructProvider {
    List<?> getList();
}
