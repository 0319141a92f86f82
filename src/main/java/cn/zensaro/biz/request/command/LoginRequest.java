package cn.zensaro.biz.request.command;

public final class LoginRequest extends BaseRequest {
   private final String userName;
   private final String password;
   private final String sdkVersion;

   public LoginRequest(final String userName, final String password, final String sdkVersion, final long requestId) {
      super(requestId, 0L);
      this.userName = userName;
      this.password = password;
      this.sdkVersion = sdkVersion;
   }
}
