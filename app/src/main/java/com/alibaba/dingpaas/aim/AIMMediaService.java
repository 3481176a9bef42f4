/*
 * Exposes media file operations (upload, download, cancelling a task, and turning a media ID into
 * image, file, thumbnail or signed URLs and image dimensions) as an abstract API whose only shown
 * implementation, CppProxy, forwards each call to a native method along with a stored native
 * handle. Every CppProxy method first checks a shared static hook and, when the runtime reports
 * support for that method's key, hands the call and its arguments to the hook instead of native
 * code. The native handle is released once, through djinniPrivateDestroy, which finalize also
 * calls.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/** 媒体（文件）相关的能力。 */
public abstract class AIMMediaService {
    /** 上传文件 */
    abstract public void uploadFile(AIMUploadFileParam fileParam, AIMUploadFileListener listener);

    /** 下载文件 */
    abstract public void downloadFile(AIMDownloadFileParam fileParam, AIMDownloadFileListener listener);

    /** 取消下载或上传任务 */
    abstract public void cancelFileTask(String taskId);

    /**
     * 根据媒体ID获取图片在控件上的URL
     * 图片的大小规格基于所提供的大小规格
     */
    abstract public String transferMediaIdToImageUrl(String mediaId, AIMImageSizeType type);

    /**
     * 根据媒体ID获取图片在控件上的URL
     * 图片的大小规格基于所提供的大小规格
     */
    abstract public String transferMediaIdToImageUrlWithBizType(String mediaId, AIMImageSizeType type, String bizType);

    /** 根据媒体ID获取文件的下载 URL */
    abstract public String transferMediaIdToUrl(String mediaId);

    /** 根据媒体ID获取文件的下载 URL */
    abstract public String transferMediaIdToUrlWithBizType(String mediaId, String bizType);

    /** 根据带验签的媒体ID获取图片在控件上的URL */
    abstract public String transferMediaIdToAuthImageUrl(String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo);

    /** 根据带验签的媒体ID获取图片在控件上的URL */
    abstract public String transferMediaIdToAuthImageUrlBizType(String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo, String bizType);

    /** 根据带验签的媒体ID获取文件的下载URL */
    abstract public String transferMediaIdToAuthUrl(String mediaId, AIMMediaAuthInfo authInfo);

    /** 根据带验签的媒体ID获取文件的下载URL */
    abstract public String transferMediaIdToAuthUrlBizType(String mediaId, AIMMediaAuthInfo authInfo, String bizType);

    /**
     * 根据媒体 ID 获取媒体 url 固定部分
     * @param mediaId 媒体 ID
     * @return 媒体 url 固定部分
     */
    abstract public String getUrlConstantPart(String mediaId);

    /** 根据媒体ID获取图片的尺寸 */
    abstract public AIMImageDimensions transferMediaIdToImageDimensions(String mediaId);

    /** 根据媒体ID获取缩略图URL */
    abstract public String transferMediaIdToThumbnailUrlWithFileType(String mediaId, String bizType, AIMMediaThumbnailFileType fileType);

    /** 根据带验签的媒体ID获取缩略图URL */
    abstract public String transferMediaIdToAuthThumbnailUrlWithFileType(String mediaId, AIMMediaAuthInfo authInfo, String bizType, AIMMediaThumbnailFileType fileType);

    /**
     * Each instance wraps one nonzero native handle. Each public method passes that handle as the
     * first argument of a matching private native method, with the caller's arguments in the same
     * order.
     */
    public static final class CppProxy extends AIMMediaService
    {
        /**
         * Static, so one hook value is shared by every instance. While it is unset or not
         * supported for a given key, each method falls through to its native call.
         */
        private static transient IpChange $ipChange;
        /**
         * Fixed at construction and never changed. Native code receives it on every call to
         * identify the object behind this proxy.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true on the first destroy, so a second destroy call does
         * nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so only code inside this class can call it directly.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, so every instance that exists holds a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native object behind this proxy. It runs on the first call only, whether
         * from user code or from finalize.
         */
        public void djinniPrivateDestroy()
        {
            // The static field is read once into a local, so the support check and the dispatch
            // below use the same hook even if the field is reassigned in between.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247130")) {
                change.ipc$dispatch("247130", new Object[]{this});
                return;
            }
            // getAndSet is atomic, so when several threads, or a thread and the finalizer, call
            // this at the same time, exactly one sees false and calls nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy, so the native object is released
         * even if no one called djinniPrivateDestroy.
         */
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247156")) {
                change.ipc$dispatch("247156", new Object[]{this});
                return;
            }
            // Destroy runs before the superclass finalizer. If djinniPrivateDestroy already ran,
            // the flag makes this a no-op.
            djinniPrivateDestroy();
            super.finalize();
        }

        /**
         * Passes the parameters and the listener to native code and returns nothing itself. Any
         * outcome can only reach the caller through the listener.
         */
        @Override
        public void uploadFile(AIMUploadFileParam fileParam, AIMUploadFileListener listener)
        {
            // When the hook handles the call, this method returns before the native upload, so
            // only one of the two paths runs.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247448")) {
                change.ipc$dispatch("247448", new Object[]{this, fileParam, listener});
                return;
            }
            uploadFileNative(this.nativeRef, fileParam, listener);
        }
        private native void uploadFileNative(long _nativeRef, AIMUploadFileParam fileParam, AIMUploadFileListener listener);

        /**
         * Follows the same steps as uploadFile, but uses the download parameter and listener
         * types.
         */
        @Override
        public void downloadFile(AIMDownloadFileParam fileParam, AIMDownloadFileListener listener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247143")) {
                change.ipc$dispatch("247143", new Object[]{this, fileParam, listener});
                return;
            }
            downloadFileNative(this.nativeRef, fileParam, listener);
        }
        private native void downloadFileNative(long _nativeRef, AIMDownloadFileParam fileParam, AIMDownloadFileListener listener);

        /**
         * Hands the task ID to native code unchanged. This Java layer does not check whether the
         * ID exists or is null.
         */
        @Override
        public void cancelFileTask(String taskId)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247099")) {
                change.ipc$dispatch("247099", new Object[]{this, taskId});
                return;
            }
            cancelFileTaskNative(this.nativeRef, taskId);
        }
        private native void cancelFileTaskNative(long _nativeRef, String taskId);

        /**
         * Returns the string produced either by the hook, cast to String, or by the native method.
         * Null or empty results pass through unchanged.
         */
        @Override
        public String transferMediaIdToImageUrl(String mediaId, AIMImageSizeType type)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247322")) {
                return (String) change.ipc$dispatch("247322", new Object[]{this, mediaId, type});
            }
            return transferMediaIdToImageUrlNative(this.nativeRef, mediaId, type);
        }
        private native String transferMediaIdToImageUrlNative(long _nativeRef, String mediaId, AIMImageSizeType type);

        /**
         * Works like transferMediaIdToImageUrl, but also forwards bizType as the last native
         * argument.
         */
        @Override
        public String transferMediaIdToImageUrlWithBizType(String mediaId, AIMImageSizeType type, String bizType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247366")) {
                return (String) change.ipc$dispatch("247366", new Object[]{this, mediaId, type, bizType});
            }
            return transferMediaIdToImageUrlWithBizTypeNative(this.nativeRef, mediaId, type, bizType);
        }
        private native String transferMediaIdToImageUrlWithBizTypeNative(long _nativeRef, String mediaId, AIMImageSizeType type, String bizType);

        /**
         * Takes only the media ID, with no size or auth information, and returns the native result
         * directly.
         */
        @Override
        public String transferMediaIdToUrl(String mediaId)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247438")) {
                return (String) change.ipc$dispatch("247438", new Object[]{this, mediaId});
            }
            return transferMediaIdToUrlNative(this.nativeRef, mediaId);
        }
        private native String transferMediaIdToUrlNative(long _nativeRef, String mediaId);

        /**
         * Works like transferMediaIdToUrl, but also forwards bizType.
         */
        @Override
        public String transferMediaIdToUrlWithBizType(String mediaId, String bizType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247446")) {
                return (String) change.ipc$dispatch("247446", new Object[]{this, mediaId, bizType});
            }
            return transferMediaIdToUrlWithBizTypeNative(this.nativeRef, mediaId, bizType);
        }
        private native String transferMediaIdToUrlWithBizTypeNative(long _nativeRef, String mediaId, String bizType);

        /**
         * Forwards the auth info object to native code together with the media ID and size type.
         */
        @Override
        public String transferMediaIdToAuthImageUrl(String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247179")) {
                return (String) change.ipc$dispatch("247179", new Object[]{this, mediaId, type, authInfo});
            }
            return transferMediaIdToAuthImageUrlNative(this.nativeRef, mediaId, type, authInfo);
        }
        private native String transferMediaIdToAuthImageUrlNative(long _nativeRef, String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo);

        /**
         * Uses the same argument order as transferMediaIdToAuthImageUrl, with bizType appended
         * last.
         */
        @Override
        public String transferMediaIdToAuthImageUrlBizType(String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo, String bizType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247193")) {
                return (String) change.ipc$dispatch("247193", new Object[]{this, mediaId, type, authInfo, bizType});
            }
            return transferMediaIdToAuthImageUrlBizTypeNative(this.nativeRef, mediaId, type, authInfo, bizType);
        }
        private native String transferMediaIdToAuthImageUrlBizTypeNative(long _nativeRef, String mediaId, AIMImageSizeType type, AIMMediaAuthInfo authInfo, String bizType);

        /**
         * Forwards the media ID and auth info, and returns whichever string the hook or native
         * code yields.
         */
        @Override
        public String transferMediaIdToAuthUrl(String mediaId, AIMMediaAuthInfo authInfo)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247252")) {
                return (String) change.ipc$dispatch("247252", new Object[]{this, mediaId, authInfo});
            }
            return transferMediaIdToAuthUrlNative(this.nativeRef, mediaId, authInfo);
        }
        private native String transferMediaIdToAuthUrlNative(long _nativeRef, String mediaId, AIMMediaAuthInfo authInfo);

        /**
         * Works like transferMediaIdToAuthUrl, with bizType appended as the final argument.
         */
        @Override
        public String transferMediaIdToAuthUrlBizType(String mediaId, AIMMediaAuthInfo authInfo, String bizType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247294")) {
                return (String) change.ipc$dispatch("247294", new Object[]{this, mediaId, authInfo, bizType});
            }
            return transferMediaIdToAuthUrlBizTypeNative(this.nativeRef, mediaId, authInfo, bizType);
        }
        private native String transferMediaIdToAuthUrlBizTypeNative(long _nativeRef, String mediaId, AIMMediaAuthInfo authInfo, String bizType);

        /**
         * Returns whatever string the hook or native code yields for this media ID, without
         * changing it.
         */
        @Override
        public String getUrlConstantPart(String mediaId)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247171")) {
                return (String) change.ipc$dispatch("247171", new Object[]{this, mediaId});
            }
            return getUrlConstantPartNative(this.nativeRef, mediaId);
        }
        private native String getUrlConstantPartNative(long _nativeRef, String mediaId);

        /**
         * The only method here returning a non-string object. The hook result is cast to
         * AIMImageDimensions, so the hook must return that type or the cast throws
         * ClassCastException.
         */
        @Override
        public AIMImageDimensions transferMediaIdToImageDimensions(String mediaId)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247315")) {
                return (AIMImageDimensions) change.ipc$dispatch("247315", new Object[]{this, mediaId});
            }
            return transferMediaIdToImageDimensionsNative(this.nativeRef, mediaId);
        }
        private native AIMImageDimensions transferMediaIdToImageDimensionsNative(long _nativeRef, String mediaId);

        /**
         * Note the argument order here: bizType comes before fileType, unlike the image URL
         * methods, where the size type precedes bizType.
         */
        @Override
        public String transferMediaIdToThumbnailUrlWithFileType(String mediaId, String bizType, AIMMediaThumbnailFileType fileType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247389")) {
                return (String) change.ipc$dispatch("247389", new Object[]{this, mediaId, bizType, fileType});
            }
            return transferMediaIdToThumbnailUrlWithFileTypeNative(this.nativeRef, mediaId, bizType, fileType);
        }
        private native String transferMediaIdToThumbnailUrlWithFileTypeNative(long _nativeRef, String mediaId, String bizType, AIMMediaThumbnailFileType fileType);

        /**
         * Combines both variants: auth info follows the media ID, then bizType and fileType, in
         * the same order as the native signature below.
         */
        @Override
        public String transferMediaIdToAuthThumbnailUrlWithFileType(String mediaId, AIMMediaAuthInfo authInfo, String bizType, AIMMediaThumbnailFileType fileType)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247229")) {
                return (String) change.ipc$dispatch("247229", new Object[]{this, mediaId, authInfo, bizType, fileType});
            }
            return transferMediaIdToAuthThumbnailUrlWithFileTypeNative(this.nativeRef, mediaId, authInfo, bizType, fileType);
        }
        private native String transferMediaIdToAuthThumbnailUrlWithFileTypeNative(long _nativeRef, String mediaId, AIMMediaAuthInfo authInfo, String bizType, AIMMediaThumbnailFileType fileType);
    }
}
