package com.jalmelor.vlog.eventbus;

/**
 * EventBus KEY
 *
 */
public class EventbusKey {
    /**
     * 选择type的eventbus key
     */
    public static String EVENTBUS_SELECT_TYPE = "select_type";
}
