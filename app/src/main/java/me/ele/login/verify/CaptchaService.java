/*
 * Declares the captcha endpoint and the shape of its reply.
 */
package me.ele.login.verify;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryParam;

import retrofit2.ab;

@ApiService
public interface CaptchaService {
  /**
   * The argument goes out as the captcha_str query parameter; CaptchaDialog passes its mobile
   * here.
   */
  @ApiPath(value = "/eus/v4/captchas")
  ab<CaptchaResponse> fetchCaptcha(@QueryParam(value = "captcha_str") String captchaType);

  /**
   * Gson fills both private fields from captcha_hash and captcha_image; the image arrives as
   * Base64 text, and the hash travels back with the typed answer.
   */
  class CaptchaResponse {

    @SerializedName(value = "captcha_hash")
    private String captchaHash;

    @SerializedName(value = "captcha_image")
    private String captchaImage;

    public String getCaptchaHash() {
      return captchaHash;
    }

    public String getCaptchaImage() {
      return captchaImage;
    }
  }
}
