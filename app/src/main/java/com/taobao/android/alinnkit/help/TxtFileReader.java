/*
 * Reads lines of a text file in order, stopping at a requested count, at end of file or at the
 * first empty line. getUniqueUrls opens an ImageUrlProvider on the file, pulls one line at a time
 * through getLine and closes the provider before returning. Lines are decoded with the platform
 * default charset, since no charset is passed to InputStreamReader.
 */
package com.taobao.android.alinnkit.help;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TxtFileReader {
    private static transient IpChange $ipChange;

    public static class ImageUrlProvider {
        private static transient IpChange $ipChange;
        private InputStream in;
        private BufferedReader reader;
        /**
         * Set once readLine reports end of stream; after that getLine returns null without
         * touching the reader again.
         */
        private boolean visitEnd = false;

        ImageUrlProvider(Context context, File file) throws IOException {
            this.in = new FileInputStream(file);
            this.reader = new BufferedReader(new InputStreamReader(this.in));
        }

        /**
         * synchronized so concurrent callers each get a distinct line, and the visitEnd latch is
         * read and set under one lock.
         */
        synchronized String getLine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97888")) {
                return (String) ipChange.ipc$dispatch("97888", new Object[]{this});
            }
            String line = null;
            if (!this.visitEnd) {
                try {
                    line = this.reader.readLine();
                    if (line == null) {
                        this.visitEnd = true;
                    }
                } catch (IOException e) {
                    // A read error is printed and null is returned, but visitEnd stays false, so a
                    // later call tries the reader again.
                    e.printStackTrace();
                }
            }
            return line;
        }

        void close() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97878")) {
                ipChange.ipc$dispatch("97878", new Object[]{this});
                return;
            }
            // Closing the BufferedReader also closes the wrapped stream, so the separate close of
            // in below has no further effect. Each close is tried on its own, so a failure on one
            // still lets the other run.
            BufferedReader bufferedReader = this.reader;
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            InputStream inputStream = this.in;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static List<String> getUniqueUrls(Context context, File file, int count) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97929")) {
            return (List) ipChange.ipc$dispatch("97929", new Object[]{context, file, Integer.valueOf(count)});
        }
        List<String> seed = new ArrayList<>();
        ImageUrlProvider imageUrlProvider = new ImageUrlProvider(context, file);
        while (true) {
            // Checked before each read, so a count of zero or less yields an empty list without
            // reading any line.
            if (seed.size() >= count) {
                break;
            }
            String line = imageUrlProvider.getLine();
            // TextUtils.isEmpty covers both end of file (null) and a blank "" line, and either one
            // ends the loop. For lines "a", "b", "", "c" and a count of 5, the result is [a, b].
            if (!TextUtils.isEmpty(line)) {
                seed.add(line);
            } else {
                break;
            }
        }
        // Reached after either exit of the loop; with a count of 2 on a longer file, the remaining
        // lines are never read.
        imageUrlProvider.close();
        return seed;
    }
}
