/*
 * Response model for the token request: TokenDo wraps TokenData, whose data field holds the token,
 * app key and expiry strings that TokenService reads.
 */
package mit.alibaba.nui.token;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class TokenDo extends BaseOutDo {

  public TokenData data;

  @Override
  public TokenData getData() {
    return data;
  }

  public static class TokenData implements Serializable {
    public Token data;
  }

  public static class Token implements Serializable {
    public String token;
    public String appKey;
    public String expireTime;

  }
}
