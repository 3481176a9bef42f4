package me.ele.android.lwalle.value;

/**
 * Maps one int to another int.
 */
public interface IntMapper {
    /**
     * transform
     *
     * @param val value
     * @return the resulting value
     */
    int transform(int val);
}
