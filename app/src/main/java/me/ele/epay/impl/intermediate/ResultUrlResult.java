/*
 * Pairs a result URL with the intermediate flag kept by IntermediateResult, and toString renders
 * them as {intermediate: ..., resultUrl: ...}.
 */
package me.ele.epay.impl.intermediate;

import androidx.annotation.NonNull;

import me.ele.epay.impl.result.IntermediateResult;

public final class ResultUrlResult extends IntermediateResult {

    @NonNull
    public final String resultUrl;

    /**
     * Only the annotation asks for a non-null URL; the constructor stores it unchecked.
     */
    public ResultUrlResult(boolean intermediate, @NonNull String resultUrl) {
        super(intermediate);
        this.resultUrl = resultUrl;
    }

    @Override
    public String toString() {
        return "{" +
                "intermediate: " + intermediate +
                ", resultUrl: " + resultUrl +
                "}";
    }

}
