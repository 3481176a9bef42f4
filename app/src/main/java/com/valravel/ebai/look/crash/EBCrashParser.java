/*
 * Turns a Throwable into a short exception name and a one-line stack trace for crash reports.
 */
package com.valravel.ebai.look.crash;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EBCrashParser {
    /**
     * exception parser.
     */

    public static EBExceptionItem parse(Throwable e)
    {
        // Returns null only for a null throwable; otherwise it returns an item whose fields stay
        // null when the inspected throwable has no first stack frame.
        if (e != null)
        {
            EBExceptionItem item = new EBExceptionItem();

            // get exception trace by cause.
            Throwable cause = e.getCause();
            if (cause == null)
            {
                // The cause, or else the throwable itself, supplies the name and the frame check,
                // while the printed trace below always comes from the outer e.
                cause = e;
            }

            StackTraceElement[] stackElements = cause.getStackTrace();

            if (stackElements.length > 0 && stackElements[0] != null)
            {
                // get exception trace info.
                String expName = cause.toString();

                String trace = "";
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);

                try
                {
                    e.printStackTrace(pw);
                    trace = sw.toString();
                }
                catch (Exception ex)
                {
                } finally
                {
                    try
                    {
                        pw.close();
                        sw.close();
                    }
                    catch (Exception ex)
                    {
                    }
                }

                // get short name of exception.
                int index = expName.indexOf("}:");
                // Example: "…ComponentInfo{a/b}: java.lang.NullPointerException: x" becomes
                // "java.lang.NullPointerException: x", the text after the first "}:".
                if (index > 0)
                {
                    expName = expName.substring(index + 2).trim();
                }
                else
                {
                    index = expName.indexOf(":");
                    // Example: "java.lang.IllegalStateException: bad" becomes
                    // "java.lang.IllegalStateException"; a name without a colon is kept whole.
                    if (index > 0)
                    {
                        expName = expName.substring(0, index);
                    }
                }

                item.setExpName(expName);
                // Newlines become four spaces so the trace fits on one line; an empty trace is
                // stored unchanged.
                item.setCrashDetail(TextUtils.isEmpty(trace) ? trace : trace.replaceAll("\n","    "));
            }

            return item;
        }

        return null;
    }

    /**
     * Both fields stay null until parse sets them.
     */
    public static class EBExceptionItem
    {
        private String mExpName = null;
        private String mCrashDetail = null;

        public String getExpName()
        {
            return mExpName;
        }

        public void setExpName(String expName)
        {
            this.mExpName = expName;
        }

        public String getCrashDetail()
        {
            return mCrashDetail;
        }

        public void setCrashDetail(String crashDetail)
        {
            this.mCrashDetail = crashDetail;
        }
    }
}
