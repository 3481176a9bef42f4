/*
 * Buckets an error code after folding it to its magnitude. 5xx codes and -200 give 1, 429 gives
 * 12, 400 and 432 give 0, other 4xx codes give 1, and anything below 400 gives 0.
 */
package me.ele.shopdetailv2.error;

public class ErrorCodeMapper {

    /**
     * 将错误码转换为分类
     *
     * @param errorCode 错误码
     * @return 分类
     */
    public static int classify(int errorCode) {
        if (errorCode == -200) {
            return 1;
        }

        // -200 is matched before this fold, so it returns 1 and does not end up as 200 returning
        // 0.
        errorCode = errorCode < 0 ? -errorCode : errorCode;
        if (errorCode >= 500) {
            return 1;
        } else if (errorCode >= 400) {
            if (errorCode == 429) {
                return 12;
            }
            if (errorCode == 400 || errorCode == 432) {
                return 0;
            }

            return 1;
        }
        return 0;
    }

}
