/*
 * Computes a digest of a file's bytes as a hex string, either synchronously with computeMd5 or
 * with computeMd5Async. The async path wraps the file in a one-item Observable, runs computeMd5 on
 * the io scheduler and hands the string to an Md5Callback on the main thread. computeMd5 returns
 * an empty string when it cannot get the digest or open the file. It throws RuntimeException when
 * reading fails, and that exception reaches the callback's onError.
 */
package me.ele.order.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import me.ele.base.utils.StreamUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 计算文件MD5的工具
 */
public class FileMd5Util {
    private static transient IpChange $ipChange;

    private static final String TAG = "";

    private FileMd5Util() {
    }

    /**
     * 异步计算文件的MD5
     *
     * @param file     需要计算的文件
     * @param callback 计算完成后的回调
     */
    public static void computeMd5Async(final File file, final Md5Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35033")) {
            ipChange.ipc$dispatch("35033", new Object[]{file, callback});
            return;
        }
        // The source emits the given file once and then completes, on the thread that subscribes.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> obj) {
                emitFile(obj);
            }

            public void emitFile(Subscriber<? super File> subscriber) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "35054")) {
                    ipChange2.ipc$dispatch("35054", new Object[]{this, subscriber});
                    return;
                }
                try {
                    subscriber.onNext(file);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).observeOn(Schedulers.io()).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "35176")) {
                    return (String) ipChange2.ipc$dispatch("35176", new Object[]{this, file});
                }
                // A RuntimeException thrown by computeMd5 here ends the stream through onError.
                return FileMd5Util.computeMd5(file);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "34988")) {
                    ipChange2.ipc$dispatch("34988", new Object[]{this});
                }
            }

            @Override
            public void onError(Throwable e) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "34994")) {
                    ipChange2.ipc$dispatch("34994", new Object[]{this, e});
                } else if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onNext(String s) {
                notifySuccess(s);
            }

            public void notifySuccess(String s) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "34999")) {
                    ipChange2.ipc$dispatch("34999", new Object[]{this, s});
                } else if (callback != null) {
                    callback.onSuccess(s);
                }
            }
        });
    }

    /**
     * 计算文件的MD5
     *
     * @param file 需要计算的文件
     * @return 文件的MD5值
     */
    public static String computeMd5(final File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35015")) {
            return (String) ipChange.ipc$dispatch("35015", new Object[]{file});
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("");
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting digest", e);
            return "";
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return "";
        }

        // The file is read in 8192-byte chunks, so memory use does not grow with file size; the
        // loop ends when read returns -1 at end of file.
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes BigInteger treat the digest bytes as unsigned. toString(16) drops
            // leading zeros: bytes {0x00, 0x1f} give "1f", not "001f".
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("", output).replace(' ', '0');

            return output;
        } catch (Exception e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // The stream is closed on both the success and the exception path.
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * computeMd5Async calls these on the main thread. Each is skipped when the callback is null.
     */
    public interface Md5Callback {
        /**
         * 成功计算文件的MD5，并返回给调用者
         *
         * @param md5 文件的MD5
         */
        void onSuccess(String md5);

        /**
         * 文件计算失败，返回失败的原因
         *
         * @param t 失败的原因
         */
        void onError(Throwable t);
    }
}
