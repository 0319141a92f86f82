package cn.zensaro.network.nativehttp.client;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class NativeHttpClient {
   private final Context context;

   public NativeHttpClient(Context context) {
      this.context = context;
   }

   public Response get(String path) {
      return send("GET", path, null, null);
   }

   public Response post(String path, String contentType, byte[] body) {
      return send("POST", path, contentType, body);
   }

   private Response send(String method, String path, String contentType, byte[] body) {
      // The transport to the server replacement is not wired yet.
      return new Response(871310, ("no connection for " + method + " " + path).getBytes(StandardCharsets.UTF_8));
   }

   public static final class Response {
      public final int code;
      public final byte[] body;

      public Response(int code, byte[] body) {
         this.code = code;
         this.body = body;
      }

      public String text() {
         return body == null ? "" : new String(body, StandardCharsets.UTF_8);
      }
   }
}
