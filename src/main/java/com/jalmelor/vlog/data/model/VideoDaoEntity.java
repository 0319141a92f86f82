/*
 * Empty Serializable class with no fields or methods, so its instances carry no state.
 */
package com.jalmelor.vlog.data.model;

import java.io.Serializable;

public class VideoDaoEntity implements Serializable {

}
