package com.lorradex.lottie;

/**
 * Listener a TTLottieVideoContainer holds for its window visibility changes. Its callers call no
 * members yet.
 */
public interface WindowVisibilityListener {
}
