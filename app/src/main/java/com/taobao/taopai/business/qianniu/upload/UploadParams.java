/*
 * Serializable input for one video upload. UploadVideoExecutor feeds the bizcode and local path
 * into the uploader task and copies item id, cover and title into its result. equals and hashCode
 * use only the bizcode, bizType, local path and item id, so two params that differ only in cover
 * or title are equal and hash alike.
 */
package com.taobao.taopai.business.qianniu.upload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UploadParams implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * 上传任务使用的业务类型
     */
    public String mUploadVideoBizCode;

    /**
     * UploadVideoExecutor does not read this field; it takes part only in equals and hashCode.
     */
    public String mBizType;
    /**
     * 本地视频路径
     */
    public String mLocalVideoPath;

    /**
     * 商品的itemId
     */
    public String mItemId;

    public String mCoverUrl;
    public String mTitle;

    static {
        ReportUtil.addClassCallTime(-502812206);
        ReportUtil.addClassCallTime(1028243835);
    }

    public UploadParams() {}
    @Override
    public boolean equals(Object o) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175312")) {
            return (boolean) $ipChange.ipc$dispatch("175312", new Object[]{this, o});
        }
        if (this == o) return true;
        // Compares with getClass, not instanceof, so a subclass instance never equals a plain
        // UploadParams.
        if (o == null || getClass() != o.getClass()) return false;

        UploadParams that = (UploadParams) o;

        // Each field is compared null-safely: two nulls match, but null against a value does not.
        if (mUploadVideoBizCode != null ? !mUploadVideoBizCode.equals(that.mUploadVideoBizCode) : that.mUploadVideoBizCode != null) {
            return false;
        }
        if (mBizType != null ? !mBizType.equals(that.mBizType) : that.mBizType != null) {
            return false;
        }
        if (mLocalVideoPath != null ? !mLocalVideoPath.equals(that.mLocalVideoPath) : that.mLocalVideoPath != null) {
            return false;
        }
        return mItemId != null ? mItemId.equals(that.mItemId) : that.mItemId == null;
    }

    @Override
    public int hashCode() {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "175320")) {
            return (int) $ipChange.ipc$dispatch("175320", new Object[]{this});
        }
        // Folds the same four fields as equals with the multiplier 31 and uses 0 for null, so
        // equal objects get equal hashes; for example, all four fields null gives 0.
        int result = mUploadVideoBizCode != null ? mUploadVideoBizCode.hashCode() : 0;
        result = 31 * result + (mBizType != null ? mBizType.hashCode() : 0);
        result = 31 * result + (mLocalVideoPath != null ? mLocalVideoPath.hashCode() : 0);
        result = 31 * result + (mItemId != null ? mItemId.hashCode() : 0);
        
        return result;
    }
}
