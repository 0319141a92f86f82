/*
 * Declares no methods, so implementing it imposes no obligations.
 */
package cn.zensaro.core.callback;

public interface SendListener {
}
