/*
 * Turns media and I/O exceptions into numeric codes for tracking. Both public mappers first unwrap
 * one RuntimeException cause and one MediaPipelineException cause, then classify what remains.
 * getPlatformErrorCode reports the platform's own code, while toUnifiedErrorCode maps to a fixed
 * set of unified values, falling back to message matching for plain IOExceptions.
 */
package com.taobao.tixel.api.tracking;

import android.media.MediaCodec;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ExceptionSupport {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_EXTRACTOR_ERROR = "Failed to instantiate extractor";

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE = "setDataSource failed:";

    /**
     * Get platform error code; codec error codes are available only on Android M or later.
     *
     * @param error {@link Throwable}
     * @return 0 if no error code is avaliable
     */
    public static int getPlatformErrorCode(Throwable error) {
        // Unwraps only one level, and only when a cause exists.
        if (error instanceof RuntimeException && error.getCause() != null) {
            error = error.getCause();
        }
        if (error instanceof MediaPipelineException) {
            // The cause may be null here, in which case no branch below matches and 0 is returned.
            error = error.getCause();
        }
        if (error instanceof PlatformIOException) {
            return ((PlatformIOException)error).code;
        }
        // MediaCodec.CodecException.getErrorCode needs API 23, so older devices get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error instanceof MediaCodec.CodecException) {
                return ((MediaCodec.CodecException)error).getErrorCode();
            }
        }
        return 0;
    }

    @UnifiedErrorCode
    public static int toUnifiedErrorCode(Throwable error) {
        if (error instanceof RuntimeException && error.getCause() != null) {
            error = error.getCause();
        }
        if (error instanceof MediaPipelineException) {
            error = error.getCause();
        }
        if (error instanceof IOException) {
            if (error instanceof FileNotFoundException) {
                // A missing file and ENOENT below both map to the same code.
                return 50003;
            } else if (error instanceof PlatformIOException) {
                int code = ((PlatformIOException)error).code;
                // The sign is dropped, so -28 and 28 both become 28 and return 50001.
                if (code < 0) {
                    code = -code;
                }
                switch (code) {
                    // ENOENT
                    case 2: {
                        return 50003;
                    }
                    // ENOSPC
                    case 28: {
                        return 50001;
                    }
                }
            } else {
                // Only IOExceptions that are neither FileNotFoundException nor PlatformIOException
                // reach this message check; a null message falls through to 50000.
                String message = error.getMessage();
                if (null != message) {
                    return guessUnifiedErrorCodeByMessage(error, message);
                }
            }
            return 50000;
        }
        // This check needs API 21 for CodecException, unlike the API 23 check in
        // getPlatformErrorCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (error instanceof MediaCodec.CodecException) {
                return 20004;
            }
        }
        return 50000;
    }

    @UnifiedErrorCode
    private static int guessUnifiedErrorCodeByMessage(@NonNull Throwable error, @NonNull String message) {
        Class<? extends Throwable> cls = error.getClass();
        // An exact class match, so IOException subclasses never take the message branch.
        if (IOException.class == cls) {
            if (message.contains(MESSAGE_MEDIA_EXTRACTOR_ERROR)) {
                return 50003;
            } else if (message.contains(MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE)) {
                return 50003;
            }
        }
        return 50000;
    }
    /**
     * 返回异常message
     */
    public static String getMessage(@Nullable Throwable error) {
        // Returns an empty string for a null error, but can still return null when the error has
        // no message.
        return (error != null) ? error.getMessage() : "";
    }
}
