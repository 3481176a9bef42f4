/*
 * Scans input with a fixed regular expression and returns, in order of appearance, every match
 * that is exactly 11 characters long.
 */
package me.ele.newretail.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatchUtils {
    private static transient IpChange $ipChange;

    @NonNull 
    public static List<String> findElevenCharMatches(String input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (List<String>) change.ipc$dispatch("", new Object[]{input});
        }
        Matcher matcher = Pattern.compile("").matcher(input);
        List<String> results = new ArrayList<>();
        try {
            while(matcher.find()) {
                String match = matcher.group();
                // Matches of any other length are dropped whole, so a 12-character match adds
                // nothing rather than its first 11 characters.
                if (match.length() == 11) results.add(match);
            }
        } catch(Exception e) {
            // An exception while scanning is printed, and the matches gathered so far are still
            // returned, so the list is never null.
            e.printStackTrace();
        }
        return results;
    }
}
