/*
 * Converts raw config text into a Boolean according to a BooleanMeta. The default meta shares one
 * cached resolver and any other meta gets a new one. convert is the untyped entry point and casts
 * its argument to String.
 */
package me.ele.epay.config.meta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.Converter2;

/**
 * Resolver helps to parse raw text to boolean
 */
public class MetaResolver implements Converter2 {
    private MetaResolver(@NonNull BooleanMeta meta) {
        this.meta = meta;
    }

    @NonNull
    static MetaResolver getDefault() {
        return MetaResolverHolder.DEFAULT;
    }

    @NonNull
    public static MetaResolver of(@NonNull BooleanMeta meta) {
        // Reuses the cached resolver only for the default meta instance itself, since BooleanMeta
        // compares by identity.
        if (BooleanMeta.getDefault().equals(meta)) {
            return MetaResolverHolder.DEFAULT;
        } else {
            return new MetaResolver(meta);
        }
    }

    @Nullable
    @Override
    public Object convert(@NonNull Object rawText) {
        return parse((String) rawText);
    }

    /**
     * parse raw text to boolean
     *
     * @param rawText raw text
     * @return the preferred value if rawText matches one of the preferred strings, otherwise the opposite value
     */
    @Nullable
    public Boolean parse(@NonNull String rawText) {
        // Only the preferred side of each pair is compared and the other strings are never
        // consulted; with the default meta, "no" and "abc" both give false.
        for (StringPair stringPair : meta.strings) {
            final String compared;
            if (meta.truePreferred) {
                compared = stringPair.trueString;
            } else {
                compared = stringPair.falseString;
            }
            if (meta.caseSensitive) {
                if (compared.equals(rawText)) {
                    return meta.truePreferred;
                }
            } else {
                if (compared.equalsIgnoreCase(rawText)) {
                    return meta.truePreferred;
                }
            }
        }
        // Nothing matched, so the opposite of the preferred value is returned; this method never
        // yields null.
        return !meta.truePreferred;
    }

    @NonNull
    private final BooleanMeta meta;

    private static final class MetaResolverHolder {
        private static final MetaResolver DEFAULT = new MetaResolver(BooleanMeta.getDefault());
    }

    @NonNull
    @Override
    public String toString() {
        return "{meta: " + meta + '}';
    }
}
