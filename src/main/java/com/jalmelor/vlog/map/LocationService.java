/*
 * A class with no members; creating one does nothing.
 */
package com.jalmelor.vlog.map;

public class LocationService {
}
