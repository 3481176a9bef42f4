package com.taobao.taopai.mediafw;

/**
 * Receives the result of an algorithm that the compositor ran, by the algorithm's config id.
 */
public interface AlgorithmOutputLink {
    void calculatored(int algorithConfigId, Object algorithObj);
}
