/*
 * Sends HTTP requests to one server, read from the vlog.server system property with a local
 * default, and attaches the app key plus a token when one is present. Every outcome becomes a
 * Response: code 0 with the raw body for HTTP 200, the server's code and message for other
 * statuses, or a fixed client-side code for any exception.
 */
package cn.zensaro.network.nativehttp.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class NativeHttpClient {
   private static final String SERVER_PROPERTY = "vlog.server";
   private static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";
   private final Context context;

   public NativeHttpClient(Context context) {
      this.context = context;
   }

   /**
    * Uses the token held by ClientConfig; the four-argument post lets the caller pass a different
    * one.
    */
   public Response get(String path) {
      return send("GET", path, null, null, ClientConfig.getToken());
   }

   public Response post(String path, String contentType, byte[] body) {
      return send("POST", path, contentType, body, ClientConfig.getToken());
   }

   public Response post(String path, String contentType, byte[] body, String token) {
      return send("POST", path, contentType, body, token);
   }

   private Response send(String method, String path, String contentType, byte[] body, String token) {
      String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
      HttpURLConnection connection = null;
      try {
         // Trailing slashes are trimmed, so a server ending in / plus a path starting with / gives
         // a single slash; paths should begin with /.
         connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + path).openConnection();
         connection.setRequestMethod(method);
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(60000);
         connection.setRequestProperty("X-Im-AppKey", JCoreInterface.getAppKey());
         if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("X-Im-Token", token);
         }
         if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
               out.write(body);
            }
         }
         int status = connection.getResponseCode();
         // Error statuses deliver their body on the error stream, and getInputStream would throw
         // for them.
         byte[] data = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
         // Only 200 counts as success; any other status, including 201 or 204, is parsed as a JSON
         // object with code and message fields.
         if (status == HttpURLConnection.HTTP_OK) {
            return new Response(0, data);
         }
         JsonObject error = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
         return new Response(error.get("code").getAsInt(), error.get("message").getAsString().getBytes(StandardCharsets.UTF_8));
      } catch (IOException | RuntimeException e) {
         // Network errors, unparsable JSON and missing fields all end up here, with method, path
         // and exception text as the body.
         return new Response(871310, (method + " " + path + ": " + e).getBytes(StandardCharsets.UTF_8));
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }
   }

   private static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if (in != null) {
         try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            // Stops when read returns -1; a null stream, which getErrorStream can return, yields
            // an empty array.
            for (int n; (n = input.read(buffer)) > 0; ) {
               out.write(buffer, 0, n);
            }
         }
      }
      return out.toByteArray();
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
