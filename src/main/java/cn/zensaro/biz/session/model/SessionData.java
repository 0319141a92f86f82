/*
 * Empty type; PayloadRequest carries an instance of it as its session data.
 */
package cn.zensaro.biz.session.model;

public final class SessionData {
}
