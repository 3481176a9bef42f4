/*
 * Holds the matching rules used by MetaMatcher: the ordered pairs of true and false strings, which
 * side is compared, and whether case matters. Every instance, including the shared defaults,
 * passes through the private constructor. That constructor validates the pairs and throws
 * IllegalArgumentException with validate's message when they fail.
 */
package me.ele.epay.boolflag.meta;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class MatchConfig {
    private static transient IpChange $ipChange;

    /**
     * When false, both matching and the duplicate check ignore case.
     */
    public final boolean caseSensitive;
    /**
     * Order matters: strings[0] supplies the text of a flag's default value in AbstractFlagEntry.
     */
    @NonNull
    public final StringPair[] strings;

    /**
     * Chooses which side of each pair MetaMatcher compares and what a match returns; the opposite
     * is returned when nothing matches.
     */
    public final boolean truePreferred;

    /**
     * Shared instance with pairs 1/0, true/false and yes/no, true preferred and case-insensitive;
     * other classes compare against it by reference.
     */
    static MatchConfig defaults() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17082")) {
            return (MatchConfig) change.ipc$dispatch("17082", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public static MatchConfig of(@NonNull StringPair[] strings, boolean truePreferred, boolean caseSensitive) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17087")) {
            return (MatchConfig) change.ipc$dispatch("17087", new Object[]{strings, Boolean.valueOf(truePreferred), Boolean.valueOf(caseSensitive)});
        }
        return new MatchConfig(strings, truePreferred, caseSensitive);
    }

    private MatchConfig(@NonNull StringPair[] strings, boolean truePreferred, boolean caseSensitive) {
        // validate returns (true, null) on success or (false, reason), and the reason becomes the
        // exception message.
        Pair<Boolean, String> v = validate(strings, caseSensitive);
        if (!Boolean.TRUE.equals(v.first)) {
            throw new IllegalArgumentException((String) v.second);
        }
        this.strings = strings;
        this.truePreferred = truePreferred;
        this.caseSensitive = caseSensitive;
    }

    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17096")) {
            return (String) change.ipc$dispatch("17096", new Object[]{this});
        }
        return "{strings: " + Arrays.toString(this.strings) + ", truePreferred: " + this.truePreferred + ", caseSensitive: " + this.caseSensitive + '}';
    }

    @NonNull
    private static Pair<Boolean, String> validate(@NonNull StringPair[] strings, boolean caseSensitive) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17056")) {
            return (Pair) change.ipc$dispatch("17056", new Object[]{strings, Boolean.valueOf(caseSensitive)});
        }
        // An empty array is rejected first, so other code can rely on strings[0] existing.
        if (strings.length <= 0) {
            return Pair.create(false, "strings.length <= 0");
        }
        // Null elements are checked before the duplicate scan, which dereferences each pair.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null) {
                return Pair.create(false, "strings[" + i + "] is null");
            }
        }
        // one set for both true and false strings, so no string may appear twice anywhere
        Set<String> seen = new HashSet<>();
        for (int i2 = 0; i2 < strings.length; i2++) {
            String s = strings[i2].trueString;
            if (isDuplicate(seen, s, caseSensitive)) {
                return Pair.create(false, "strings[" + i2 + "].trueString is duplicate, when caseSensitive is `" + caseSensitive + "`, and trueString is `" + s + "`");
            }
            String s2 = strings[i2].falseString;
            if (isDuplicate(seen, s2, caseSensitive)) {
                return Pair.create(false, "strings[" + i2 + "].falseString is duplicate, when caseSensitive is `" + caseSensitive + "`, and falseString is `" + s2 + "`");
            }
        }
        return Pair.create(true, null);
    }

    /**
     * Records arg in container and reports true when it was already there. Without case
     * sensitivity it also stores and checks the upper- and lower-case forms: after "yEs" the set
     * holds "yEs", "YES" and "yes", so a later "YeS" is caught through its upper-case form "YES".
     * With case sensitivity, "Yes" and "yes" both pass.
     */
    private static boolean isDuplicate(@NonNull Set<String> container, @NonNull String arg, boolean caseSensitive) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17073")) {
            return ((Boolean) change.ipc$dispatch("17073", new Object[]{container, arg, Boolean.valueOf(caseSensitive)})).booleanValue();
        }
        if (caseSensitive) {
            if (container.contains(arg)) {
                return true;
            }
            container.add(arg);
            return false;
        }
        // toUpperCase and toLowerCase without a Locale use the default locale.
        String upper = arg.toUpperCase();
        String lower = arg.toLowerCase();
        if (container.contains(arg)) {
            return true;
        }
        if (container.contains(upper)) {
            return true;
        }
        if (container.contains(lower)) {
            return true;
        }
        container.add(arg);
        container.add(upper);
        container.add(lower);
        return false;
    }

    private static final class InstanceHolder {
        /**
         * Built through the validating constructor like any other instance.
         */
        private static final MatchConfig instance = new MatchConfig(new StringPair[]{new StringPair("1", "0"), new StringPair("true", "false"), new StringPair("yes", "no")}, true, false);
    }
}
