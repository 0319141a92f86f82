/*
 * Downloads message media over HTTP and writes each file under the app's files directory, grouped
 * by the message's target id. The thumbnail and voice methods differ only in request path and file
 * name. Both feed download, which runs the job on the caller's thread or queues it on a shared
 * two-thread pool and reports the outcome through the callback.
 */
package cn.zensaro.biz.download;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.media.FileUtils;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MediaDownloader {
   /**
    * Two fixed threads with an unbounded queue, so at most two downloads run at once and the rest
    * wait.
    */
   public static final Executor executor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

   public void downloadThumbnail(ChatMessage message, int width, int height, String mediaId, DownloadCompletionCallback callback, boolean inExecution) {
      // The "thumb_" prefix gives a thumbnail a different file name from the plain mediaId file
      // that downloadVoice writes.
      download(message, "/im/media/" + mediaId + "?width=" + width + "&height=" + height, "thumb_" + mediaId, callback, inExecution);
   }

   public void downloadVoice(ChatMessage message, String mediaId, DownloadCompletionCallback callback, boolean inExecution) {
      download(message, "/im/media/" + mediaId, mediaId, callback, inExecution);
   }

   private void download(final ChatMessage message, final String path, final String fileName, final DownloadCompletionCallback callback, boolean inExecution) {
      Runnable job = new Runnable() {
         @Override
         public void run() {
            NativeHttpClient.Response response = BizHelper.getHttpClient().get(path);
            // A nonzero code is passed on with the response text, and nothing is written.
            if (response.code != 0) {
               BizHelper.dispatchResult(callback, response.code, response.text());
               return;
            }
            File dir = new File(ClientConfig.getContext().getFilesDir(), "im_media");
            // Slashes in the name become underscores, so a name like "a/b" yields one file "a_b"
            // instead of a subdirectory.
            File file = FileUtils.getOrCreateFile(new File(dir, message.getTargetID()).getPath(), fileName.replace('/', '_'));
            try (OutputStream out = new FileOutputStream(file)) {
               out.write(response.body);
               BizHelper.dispatchResult(callback, 0, "", file);
            } catch (IOException e) {
               // Write failures are reported with this fixed code and the exception message;
               // try-with-resources closes the stream either way.
               BizHelper.dispatchResult(callback, 871303, e.getMessage());
            }
         }
      };
      // When inExecution is true, the job runs on the current thread, blocking it for both the
      // request and the write.
      if (inExecution) {
         job.run();
      } else {
         executor.execute(job);
      }
   }
}
