/*
 * Configures a particle effect parsed by Gson. Because the class has an implicit no-arg
 * constructor, the field initialisers act as defaults whenever a key is absent. Scale and spin are
 * given as a centre plus a range, and the getters turn each into a min and max.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class ParticleConfig {

    @SerializedName("enable")
    private boolean enabled;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("scale")
    private float scale = 1.0f;

    @SerializedName("scale_range")
    private float scaleRange = 0.0f;

    @SerializedName("birth_rate")
    private int birthRate = 30;

    @SerializedName("spin")
    private float spin = 0.0f;

    @SerializedName("spin_range")
    private float spinRange = 0.0f;

    @SerializedName("velocity")
    private float velocity = 3.0f;

    @SerializedName("lifetime")
    private int lifetime = 60;

    public boolean isEnabled() {
        return enabled;
    }

    public String getImageHash() {
        return imageHash;
    }

    /**
     * For scale 1.0 with scale_range 0.2, the bounds are 0.8 to 1.2; the default range of 0 gives
     * 1.0 for both.
     */
    public float getMinScale() {
        return scale - scaleRange;
    }

    public float getMaxScale() {
        return scale + scaleRange;
    }

    public int getBirthRate() {
        return birthRate;
    }

    public float getMinSpin() {
        return spin - spinRange;
    }

    public float getMaxSpin() {
        return spin + spinRange;
    }

    public float getVelocity() {
        return velocity;
    }

    public long getLifetimeMillis() {
        // Converts seconds to milliseconds, so the default 60 gives 60000. The multiply is done in
        // int before widening to long, so a lifetime above about 2.1 million seconds overflows.
        return lifetime * 1000;
    }
}
