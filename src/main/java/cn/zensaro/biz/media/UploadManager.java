/*
 * Uploads a file's bytes over HTTP on a shared background executor and reports the outcome to a
 * callback. Each call adds a fresh key to a concurrent set. The worker calls back only if it can
 * still remove that key, so clear() silences uploads already in flight without stopping them.
 */
package cn.zensaro.biz.media;

import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.media.FileUtils;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadManager {
   private static final UploadManager instance = new UploadManager();
   private final Set<Object> pending = ConcurrentHashMap.newKeySet();

   public static UploadManager getInstance() {
      return instance;
   }

   public void upload(final String path, final File file, final BasicCallback callback) {
      // Each upload has its own key, so two uploads of the same file both get their callback.
      final Object key = new Object();
      pending.add(key);
      AbstractTask.httpTaskExecutor.execute(new Runnable() {
         @Override
         public void run() {
            byte[] data = FileUtils.readFileBytes(file.getAbsolutePath());
            NativeHttpClient.Response response = data == null ? null : BizHelper.getHttpClient().post(path, "application/octet-stream", data);
            // A key can be removed only once, so the callback fires at most once per upload, and
            // never after clear() has emptied the set.
            if (pending.remove(key)) {
               if (response == null) {
                  // This branch is taken when the file read returned null, because in that case
                  // nothing is posted.
                  BizHelper.dispatchResult(callback, 871301, "cannot read " + file);
               } else {
                  // Code 0 is reported with an empty description, and any other code carries the
                  // response text.
                  BizHelper.dispatchResult(callback, response.code, response.code == 0 ? "" : response.text());
               }
            }
         }
      });
   }

   public void clear() {
      pending.clear();
   }
}
