/*
 * Small string helpers for building SQL fragments, plus an MD5 digest rendered as hex.
 */
package cn.zensaro.biz.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public final class SqlUtils {
   public static boolean isEmpty(CharSequence text) {
      return text == null || text.length() == 0;
   }

   public static String encode(String password) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
         // Sign 1 makes BigInteger read the digest as positive, and %032x pads with leading zeros,
         // so a digest that starts with zero bytes still gives 32 hex characters.
         return String.format("%032x", new BigInteger(1, digest));
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   public static String buildInClause(String column, Collection<Long> ids) {
      if (ids == null || ids.isEmpty()) {
         // Null or empty ids give an empty string rather than an IN clause.
         return "";
      }
      StringBuilder builder = new StringBuilder(column).append(" IN (");
      for (Long id : ids) {
         builder.append(id.longValue()).append(',');
      }
      // Turns the trailing comma into the closing parenthesis. For example, column id with ids 3
      // and 7 gives "id IN (3,7)".
      builder.setCharAt(builder.length() - 1, ')');
      return builder.toString();
   }

   public static String buildWhereClause(String[] columns) {
      StringBuilder builder = new StringBuilder();
      for (String column : columns) {
         builder.append(builder.length() == 0 ? "" : " AND ").append(column).append(" = ?");
      }
      return builder.toString();
   }
}
