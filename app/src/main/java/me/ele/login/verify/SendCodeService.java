/*
 * Declares the POST that asks the server to send a code to a mobile number, and the JSON body for
 * it.
 */
package me.ele.login.verify;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;

import retrofit2.ab;

import me.ele.login.biz.model.ValidateTokenResponse;

@ApiService
public interface SendCodeService {
  @POST(value = "/eus/login/mobile_send_code")
  ab<ValidateTokenResponse> sendCode(@Body SendCodeRequest request);

  /**
   * One object is reused across retries: SendCodeController sets the captcha hash and value on it
   * after a captcha prompt and posts it again.
   */
  class SendCodeRequest {

    @SerializedName(value = "mobile")
    @NonNull
    private String mobile;

    /**
     * Null on a first send made without a captcha; filled from the prompt's response hash on
     * retry.
     */
    @SerializedName(value = "captcha_hash")
    @Nullable
    private String captchaHash;

    @SerializedName(value = "captcha_value")
    @Nullable
    private String captchaValue;

    /**
     * Latitude and longitude have no getters here; they only go out in the JSON body.
     */
    @SerializedName(value = "latitude")
    private float latitude;

    @SerializedName(value = "longitude")
    private float longitude;

    /**
     * SendCodeController reads this to choose between the voice countdown and the button
     * countdown, both on success and on error.
     */
    @SerializedName(value = "via_audio")
    private boolean viaAudio;

    public SendCodeRequest(@NonNull String mobile, String captchaHash, String captchaValue,
        float latitude, float longitude, boolean viaAudio) {
      this.mobile = mobile;
      this.captchaHash = captchaHash;
      this.captchaValue = captchaValue;
      this.latitude = latitude;
      this.longitude = longitude;
      this.viaAudio = viaAudio;
    }

    @NonNull
    public String getMobile() {
      return mobile;
    }

    public boolean isViaAudio() {
      return viaAudio;
    }

    public void setCaptchaHash(@Nullable String captchaHash) {
      this.captchaHash = captchaHash;
    }

    public void setCaptchaValue(@Nullable String captchaValue) {
      this.captchaValue = captchaValue;
    }
  }
}
