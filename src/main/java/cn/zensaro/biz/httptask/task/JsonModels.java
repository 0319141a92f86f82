/*
 * Plain holders for JSON data: a contact memo pair whose fields carry Gson's @Expose, and a
 * blacklist entry pairing a time with user info.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.annotations.Expose;

import cn.zensaro.biz.conversation.InternalUser;

public final class JsonModels {
   public static final class ContactInfoEntity {
      @Expose
      public String memo_name;
      @Expose
      public String memo_others;
   }

   public static final class BlacklistEntity {
      public long ctime;
      public InternalUser userInfo;
   }
}
