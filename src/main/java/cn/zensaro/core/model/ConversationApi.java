/*
 * Declares no methods, so implementing it imposes no obligations.
 */
package cn.zensaro.core.model;

public interface ConversationApi {
}
