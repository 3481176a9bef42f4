package me.ele;

import java.io.Serializable;

/**
 * The launch ad reply, passed unchanged from the launch-ad api to the splash fetch callback.
 */
public class SplashAdData implements Serializable {
}
