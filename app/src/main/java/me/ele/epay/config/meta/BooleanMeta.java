/*
 * Describes how boolean text is recognised: a non-empty list of true/false spellings, which side
 * is matched, and whether case matters. The constructor validates the pairs and throws
 * IllegalArgumentException with the reason. Every instance therefore holds non-null pairs whose
 * strings are all distinct under the chosen case rule. MetaResolver reads the fields when parsing,
 * and the default instance is built lazily in a holder.
 */
package me.ele.epay.config.meta;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Meta data to distinguish ambiguous cases for parsing boolean from strings
 *
 * @see StringPair
 */
public final class BooleanMeta {
    /**
     * @param stringPairs    boolean text definitions
     * @param truePreferred  whether the `trueString`s (otherwise the `falseString`s) of `stringPairs` are matched when parsing
     * @param caseSensitive  whether the strings in `stringPairs` are case sensitive
     * @return a BooleanMeta instance
     */
    @NonNull
    public static BooleanMeta of(@NonNull StringPair[] stringPairs, boolean truePreferred, boolean caseSensitive) {
        return new BooleanMeta(stringPairs, truePreferred, caseSensitive);
    }

    @NonNull
    static BooleanMeta getDefault() {
        return BooleanMetaHolder.DEFAULT;
    }

    /**
     * Refers to the caller's array rather than a copy; its first pair supplies the display text
     * for defaults under a non-default meta.
     */
    @NonNull
    public final StringPair[] strings;
    /**
     * When true, parsing compares only the trueStrings and anything else reads as false; when
     * false, the reverse holds.
     */
    public final boolean truePreferred;
    public final boolean caseSensitive;

    private BooleanMeta(@NonNull StringPair[] strings, boolean truePreferred, boolean caseSensitive) {
        // Validation returns a flag with a message instead of throwing, and the constructor turns
        // a failure into the exception.
        final Pair<Boolean, String> validateResult = validate(strings, caseSensitive);
        if (!validateResult.first) {
            throw new IllegalArgumentException(validateResult.second);
        }

        this.strings = strings;
        this.truePreferred = truePreferred;
        this.caseSensitive = caseSensitive;
    }

    @NonNull
    @Override
    public String toString() {
        return "{strings: " + Arrays.toString(strings) + ", truePreferred: "
            + truePreferred + ", caseSensitive: " + caseSensitive + '}';
    }

    @NonNull
    private static Pair<Boolean, String> validate(@NonNull StringPair[] strings, boolean caseSensitive) {
        if (strings.length <= 0) {
            return Pair.create(false, "strings.length <= 0");
        }

        for (int i = 0; i < strings.length; ++i) {
            if (strings[i] == null) {
                return Pair.create(false, "strings[" + i + "] is null");
            }
        }

        // One set tracks both sides of every pair, so a string may not appear twice anywhere; for
        // example, a falseString may not equal another pair's trueString.
        Set<String> track = new HashSet<>();
        for (int i = 0; i < strings.length; ++i) {
            String trueString = strings[i].trueString;
            if (isDuplicate(track, trueString, caseSensitive)) {
                return Pair.create(false, "strings[" + i + "].trueString is duplicate, "
                    + "when caseSensitive is `" + caseSensitive + "`, and trueString is `" + trueString + '`');
            }
            String falseString = strings[i].falseString;
            if (isDuplicate(track, falseString, caseSensitive)) {
                return Pair.create(false, "strings[" + i + "].falseString is duplicate, "
                    + "when caseSensitive is `" + caseSensitive + "`, and falseString is `" + falseString + '`');
            }
        }
        return Pair.create(true, null);
    }

    /**
     * Without case sensitivity, the current, upper and lower forms are stored together. "Yes"
     * fills the set with Yes, YES and yes, so a later "yES" is found through its upper form YES.
     */
    private static boolean isDuplicate(@NonNull Set<String> track, @NonNull String current, boolean caseSensitive) {
        if (caseSensitive) {
            if (track.contains(current)) {
                return true;
            }
            track.add(current);
            return false;
        } else {
            String upper = current.toUpperCase();
            String lower = current.toLowerCase();
            if (track.contains(current)) {
                return true;
            } else if (track.contains(upper)) {
                return true;
            } else if (track.contains(lower)) {
                return true;
            } else {
                track.add(current);
                track.add(upper);
                track.add(lower);
                return false;
            }
        }
    }

    private static final class BooleanMetaHolder {
        /**
         * Pairs 1/0, true/false and yes/no, matched on the true side and ignoring case, so "TRUE"
         * parses as true and "maybe" as false.
         */
        private static final BooleanMeta DEFAULT = new BooleanMeta(
            new StringPair[] {
                new StringPair(BooleanLiterals.TRUE_DIGIT, BooleanLiterals.FALSE_DIGIT),
                new StringPair(BooleanLiterals.TRUE_WORD, BooleanLiterals.FALSE_WORD),
                new StringPair(BooleanLiterals.YES_WORD, BooleanLiterals.NO_WORD),
            },
            true,
            false);
    }
}
