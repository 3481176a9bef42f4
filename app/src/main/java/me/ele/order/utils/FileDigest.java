/*
 * Computes a file's MD5 as a 32-character lowercase hex string. md5 does this directly on the
 * calling thread. digestAsync hashes on the RxJava io scheduler and reports the result to a
 * callback on the Android main thread. md5 returns an empty string when the digest or the file
 * stream cannot be obtained, but throws RuntimeException when reading fails, and in the async path
 * that exception reaches onFailure.
 */
package me.ele.order.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import me.ele.base.utils.IoUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileDigest {
    private static final String TAG = FileDigest.class.getSimpleName();

    private FileDigest() {
    }

    public static void digestAsync(final File file, final DigestCallback callback) {
        // The source only emits the given file once and completes; no I/O happens at this stage.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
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
                return digest(file);
            }

            public String digest(File file) {
                return md5(file);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Receives errors from the map step, such as md5's RuntimeException. With a
                    // null callback, results and errors are silently dropped.
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        deliverResult(s);
                    }

                    public void deliverResult(String s) {
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }


    /**
     * Digest with Message-Digest algorithm.
     *
     * @param file File to compute MD5
     * @return md5 hash value of file
     */
    public static String md5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting digest", e);
            // Failures in setup return an empty string, not an exception, so the async path
            // delivers "" through onSuccess.
            return "";
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return "";
        }

        // Reads in 8 KB chunks. The loop ends when read returns -1 at end of file.
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 treats the bytes as unsigned, so the number is never negative and its hex
            // form has no minus sign.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // toString(16) drops leading zeros. Example: a digest starting 0x0a gives 31
            // characters starting with "a", and the padding below restores the leading "0".
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (Exception e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // Runs on every path, including after a read failure, so the stream is always closed.
            IoUtils.closeQuietly((Closeable) is);
        }
    }

    /**
     * onSuccess receives the hex string, or "" if setup failed. onFailure receives errors raised
     * while hashing.
     */
    public interface DigestCallback {

        void onSuccess(String res);

        void onFailure(Throwable err);
    }

}
