/*
 * Declares the direct-payment call for an existing order and its request and response shapes. The
 * caller sends a pay code, channel and password token. DirectPayResult then reports whether
 * payment succeeded, a toast text, an ext object and which NextStep the server chose.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.booking.ui.checkout.pay.DirectPayExt;

import retrofit2.ab;

@ApiService
public interface PayApi {

    /**
     * The user and order ids fill the path, and the shard value goes out as the X-Shard header.
     */
    @POST("/bos/v3/users/{user_id}/orders/{order_id}/direct_pay")
    ab<DirectPayResult> directPay(@PathParam("user_id") String userId,
                                             @PathParam("order_id") String orderId,
                                             @Body DirectPayBody body,
                                             @Header("X-Shard") String shard);

    /**
     * The third constructor argument is stored unchanged as password_token; the name
     * encryptedPassword is all that says what it holds.
     */
    class DirectPayBody {

        @SerializedName("pay_channel")
        private String payChannel;

        @SerializedName("pay_code")
        private String payCode;

        @SerializedName("password_token")
                private String passwordToken;

        public DirectPayBody(String payCode, String payChannel, String encryptedPassword) {

            this.payCode = payCode;
            this.payChannel = payChannel;
            this.passwordToken = encryptedPassword;

        }
    }

    /**
     * Filled by Gson from the response; the class has no setters.
     */
    class DirectPayResult {

        @SerializedName("is_pay_succeed")
        private int paySucceed;

        /* # String
         * 付款操作的描述文本
         */
        @SerializedName("toast")
        private String toast;

        /* # String
        * # 付款操作完成后的下一步操作
        */
        @SerializedName("next_step")
        private NextStep nextStep;

        /* # JSON Object
         * # 其它信息
         */
        @SerializedName("ext")
        private DirectPayExt ext;

        /**
         * Only the exact value 1 counts as success, so 0, 2 or a missing field (the int default 0)
         * all give false.
         */
        public boolean isPaySucceed() {
            return paySucceed == 1;
        }

        public String getToast() {
            return toast;
        }

        public NextStep getNextStep() {
            return nextStep;
        }

        public DirectPayExt getExt() {
            return ext;
        }
    }

    /**
     * Each constant maps from its lowercase server string through SerializedName, so "third_pay"
     * becomes THIRD_PAY.
     */
    enum NextStep {
        @SerializedName("order_detail")
        ORDER_DETAIL,

        @SerializedName("cashier_desk")
        CASHIER_DESK,

        @SerializedName("third_pay")
        THIRD_PAY
    }
}
