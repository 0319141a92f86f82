/*
 * Base for HTTP GET tasks: subclasses supply the path, parse the body, and may return a cached
 * value that skips the request. execute runs run either inline or on a shared three-thread pool.
 * run calls fetch, which stores the status code and description in fields, then deliver passes
 * them to the callback with the result.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.api.BasicCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractTask {
   /**
    * Shared by all subclasses: three fixed threads and an unbounded queue.
    */
   public static final Executor httpTaskExecutor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
   private final BasicCallback callback;
   private final boolean sync;
   private int code;
   private String desc = "";

   protected AbstractTask(BasicCallback callback, boolean sync) {
      this.callback = callback;
      this.sync = sync;
   }

   /**
    * A null value is encoded as an empty string.
    */
   static String encode(String value) {
      try {
         return URLEncoder.encode(value == null ? "" : value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   public final void execute() {
      if (sync) {
         run();
      } else {
         httpTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
               AbstractTask.this.run();
            }
         });
      }
   }

   private void run() {
      Object result = fetch();
      deliver(code, desc, result);
   }

   /**
    * Public so a caller can get the result directly without delivery; it still sets code and desc.
    */
   public final Object fetch() {
      Object result = cached();
      // A non-null cached value skips the network and counts as success.
      if (result != null) {
         code = 0;
         return result;
      }
      NativeHttpClient.Response response = BizHelper.getHttpClient().get(getPath());
      code = response.code;
      desc = code == 0 ? "" : response.text();
      // onResponse runs only on a zero code. On failure the result is null and desc holds the
      // response text.
      return code == 0 ? onResponse(response.text()) : null;
   }

   protected Object cached() {
      return null;
   }

   /**
    * Subclasses can override this to report through a different callback.
    */
   protected void deliver(int code, String desc, Object result) {
      BizHelper.dispatchResult(callback, code, desc, result);
   }

   protected abstract String getPath();

   protected abstract Object onResponse(String body);
}
