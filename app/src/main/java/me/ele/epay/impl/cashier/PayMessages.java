/*
 * Fixed Chinese user-facing payment result messages, held as string constants in a nested class;
 * neither class can be instantiated. Many constants share identical text, and most place a \n
 * between the status and the instruction, such as "支付异常\n请重新支付" (payment error, please pay again).
 */
package me.ele.epay.impl.cashier;

public final class PayMessages {
    private PayMessages() {
    }

    public static final class PayMessageStrings {
        public static final String paySuccess = "支付成功";
        public static final String payAbnormal = "支付异常\n请重新支付";
        public static final String payAbnormalRetry = "支付异常\n请重新支付";
        public static final String passwordError = "密码错误\n请重新支付";
        public static final String payIncomplete = "支付未完成\n请重新支付";
        public static final String payAbnormalOther = "支付异常\n请重新支付";
        public static final String payAbnormalAgain = "支付异常\n请重新支付";
        /**
         * Unlike most others, this message uses a full-width comma instead of a line break.
         */
        public static final String payFailedRetryLater = "支付失败，请稍后重试";
        public static final String payIncompleteAgain = "支付未完成\n请重新支付";
        public static final String weixinNotInstalled = "支付失败\n微信未安装或者微信版本太低";
        public static final String emptyMessage = "";
        public static final String payTimeout = "支付超时\n请重新下单";
        public static final String payIncompleteThird = "支付未完成\n请重新支付";

        /**
         * The two pending-confirmation constants have the same text, so callers tell them apart
         * only by constant name.
         */
        public static final String payPendingConfirm = "支付未完成\n结果待确认";
        public static final String payPendingConfirmAgain = "支付未完成\n结果待确认";

        private PayMessageStrings() {
        }
    }
}
