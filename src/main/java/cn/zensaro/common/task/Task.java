/*
 * Small promise type: a Task holds a result or an exception once it completes, queues callbacks
 * until then, and runs callbacks registered afterwards straight away. call completes a task from a
 * Callable on an executor, continueWith chains a TaskContinuation whose value completes a new
 * task, and continueWithTask waits for a task that the continuation returns. Static executors
 * cover the main thread, a cached pool and a four-thread pool.
 */
package cn.zensaro.common.task;

import android.os.Handler;
import android.os.Looper;

import cn.zensaro.common.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Task<T> {
   /**
    * The Handler is created lazily, and synchronized stops two first callers from each making one.
    */
   public static final Executor UI_THREAD_EXECUTOR = new Executor() {
      private Handler handler;

      @Override
      public synchronized void execute(Runnable runnable) {
         if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
         }
         handler.post(runnable);
      }
   };
   public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();
   /**
    * Four fixed threads and an unbounded queue, so extra jobs wait in the queue rather than add
    * threads.
    */
   public static final Executor executor = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
   /**
    * Runs on the caller's thread, so by default a continuation runs on the thread that completes
    * the antecedent.
    */
   private static final Executor IMMEDIATE = new Executor() {
      @Override
      public void execute(Runnable runnable) {
         runnable.run();
      }
   };

   private boolean completed;
   private T result;
   private Exception error;
   private List<Runnable> continuations = new ArrayList<>();

   public static <T> Task<T> forResult(T value) {
      Task<T> task = new Task<>();
      task.complete(value, null);
      return task;
   }

   public static <T> Task<T> call(final Callable<T> callable, Executor executor) {
      final Task<T> task = new Task<>();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            try {
               task.complete(callable.call(), null);
            } catch (Exception e) {
               task.complete(null, e);
            }
         }
      });
      return task;
   }

   public static Task<Object> execute(Callable<Object> callable) {
      return call(callable, executor);
   }

   public static void runInBackground(Runnable runnable) {
      executor.execute(runnable);
   }

   public synchronized T getResult() {
      return result;
   }

   public <R> Task<R> continueWith(TaskContinuation<T, R> continuation) {
      return continueWith(continuation, IMMEDIATE);
   }

   /**
    * Runs the continuation even when this task failed; its return value or thrown exception
    * completes next, on executor.
    */
   public <R> Task<R> continueWith(final TaskContinuation<T, R> continuation, final Executor executor) {
      final Task<R> next = new Task<>();
      whenDone(new Runnable() {
         @Override
         public void run() {
            executor.execute(new Runnable() {
               @Override
               public void run() {
                  try {
                     next.complete(continuation.then(Task.this), null);
                  } catch (Exception e) {
                     next.complete(null, e);
                  }
               }
            });
         }
      });
      return next;
   }

   /**
    * next takes the inner task's result and error once that task finishes; a null inner task
    * completes next immediately with a null result.
    */
   public <R> Task<R> continueWithTask(final TaskContinuation<T, Task<R>> continuation) {
      final Task<R> next = new Task<>();
      whenDone(new Runnable() {
         @Override
         public void run() {
            try {
               final Task<R> inner = continuation.then(Task.this);
               if (inner == null) {
                  next.complete(null, null);
               } else {
                  inner.whenDone(new Runnable() {
                     @Override
                     public void run() {
                        next.complete(inner.result, inner.error);
                     }
                  });
               }
            } catch (Exception e) {
               next.complete(null, e);
            }
         }
      });
      return next;
   }

   /**
    * The check and the insert share the lock with complete's list swap, so each runnable is either
    * taken by complete or runs here, and is never lost; it runs outside the lock.
    */
   private void whenDone(Runnable runnable) {
      synchronized (this) {
         if (!completed) {
            continuations.add(runnable);
            return;
         }
      }
      runnable.run();
   }

   /**
    * Callbacks run after the lock is released, so one of them may register more continuations on
    * this task without deadlock.
    */
   private void complete(T value, Exception e) {
      List<Runnable> pending;
      synchronized (this) {
         result = value;
         error = e;
         completed = true;
         pending = continuations;
         continuations = null;
      }
      if (e != null) {
         Logger2.warn("Task", "task failed", e);
      }
      for (Runnable runnable : pending) {
         runnable.run();
      }
   }
}
