/*
 * Two-way conversion: load builds a TARGET from a SOURCE, store writes it back.
 */
package com.taobao.android.boutique.fastsp.adapter.trans;

/**
 * Interface of state conversion
 *
 */
public interface Transfer<SOURCE, TARGET> {

    TARGET load(SOURCE input);

    void store(TARGET target, SOURCE output);
}
