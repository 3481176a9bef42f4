package com.taobao.metrickit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Process-wide entry for block-stack reports. It forwards to the real receiver that is set while
 * one is started; with none set, reports are dropped.
 */
public class BlockStackHub implements IBlockStackHub {

    private static final BlockStackHub INSTANCE = new BlockStackHub();

    private volatile IBlockStackHub real;

    private BlockStackHub() {
    }

    public static BlockStackHub getInstance() {
        return INSTANCE;
    }

    public void setReal(@Nullable IBlockStackHub real) {
        this.real = real;
    }

    @Override
    public void commitData(@NonNull Map<String, ?> data) {
        IBlockStackHub target = real;
        if (target != null) {
            target.commitData(data);
        }
    }

    @Override
    public void putArg(String key, Object value) {
        IBlockStackHub target = real;
        if (target != null) {
            target.putArg(key, value);
        }
    }
}
