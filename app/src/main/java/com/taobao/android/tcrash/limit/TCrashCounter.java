/*
 * Keeps a daily crash count in a private SharedPreferences file that stores the day and the count
 * side by side. get returns the count only while the stored day equals today's yyyy-MM-dd string,
 * and otherwise returns 0. getAndIncrement bumps the stored count, or starts a new day at 1.
 */
package com.taobao.android.tcrash.limit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.boutique.fastsp.face.OptSharedPreferencesUtils;
import com.taobao.android.tcrash.config.TCrashEnv;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Counts crashes per day, resetting the count when the day changes.
 */
public class TCrashCounter {
    private final SharedPreferences mPreferences;

    public TCrashCounter(TCrashEnv env) {
        mPreferences = OptSharedPreferencesUtils.create(env.context(),
                "PROCESS_NAME", Context.MODE_PRIVATE);
    }

    public int get() {
        if (TextUtils.equals(getToday(), mPreferences.getString("CrashDay", ""))) {
            return mPreferences.getInt("CrashCnt", 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns the count including this crash: a stored count of 2 for today becomes 3.
     */
    public int getAndIncrement() {
        final String today = getToday();
        if (TextUtils.equals(today, mPreferences.getString("CrashDay", ""))) {
            int cnt = mPreferences.getInt("CrashCnt", 0);

            // commit writes synchronously, so the new count is saved before it is returned.
            mPreferences.edit()
                    .putInt("CrashCnt", ++cnt)
                    .commit();

            return cnt;
        } else {
            // Day and count go in one commit, so a new day never keeps the old count.
            mPreferences.edit()
                    .putString("CrashDay", today)
                    .putInt("CrashCnt", 1)
                    .commit();

            return 1;
        }
    }

    private String getToday() {
        final Date date = new Date();
        // Uses the default time zone, so "today" changes at local midnight.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
