package me.ele.android.mega_kit.ability.adapter;

/** A page host that abilities can close. */
public interface IEleMegaPageAdapter {

    void closePage();
}
