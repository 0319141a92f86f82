/*
 * Callback given a finished Task, returning the value for the next task; it may throw.
 */
package cn.zensaro.common.task;

public interface TaskContinuation<A, B> {
   B then(Task<A> task) throws Exception;
}
