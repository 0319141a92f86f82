/*
 * Base for every command that RequestDispatcher posts. Gson writes requestId, uid and each
 * subclass's fields into the JSON body; the fields are read only through that reflection. The
 * class also routes the server's reply to the callback.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

import cn.zensaro.biz.util.BizHelper;
import cn.jpush.im.api.BasicCallback;

public abstract class BaseRequest {
   private final long requestId;
   private final long uid;
   /**
    * Marked transient, so Gson leaves the callback out of the request body.
    */
   private transient BasicCallback callback;

   protected BaseRequest(final long requestId, final long uid) {
      this.requestId = requestId;
      this.uid = uid;
   }

   public final long getRequestId() {
      return requestId;
   }

   public final void setCallback(final BasicCallback callback) {
      this.callback = callback;
   }

   public void fail(final int code, final String desc) {
      BizHelper.dispatchResult(callback, code, desc);
   }

   /**
    * On code 0, succeed() runs before result(), so a subclass's side effects are done before the
    * callback sees any value. A null result reports only code and message.
    */
   public final void onResponse(final int code, final String desc, final JsonObject data) {
      if (code != 0) {
         fail(code, desc);
      } else {
         succeed(data);
         final Object result = result(data);
         if (result == null) {
            BizHelper.dispatchResult(callback, code, desc);
         } else {
            BizHelper.dispatchResult(callback, code, desc, result);
         }
      }
   }

   protected void succeed(final JsonObject data) {
   }

   protected Object result(final JsonObject data) {
      return null;
   }
}
