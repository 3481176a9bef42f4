package com.alibaba.doraemon.performance;

/**
 * Hands out one reusable DDStringBuilder per thread, emptied on each call. The builder may be
 * reclaimed when it is no longer used and is made again on the next call.
 */
public class DDStringBuilderProxy {

    private static final ThreadLocal<SoftReferenceProxy<DDStringBuilder>> sBuilders =
        new ThreadLocal<SoftReferenceProxy<DDStringBuilder>>() {
            @Override
            protected SoftReferenceProxy<DDStringBuilder> initialValue() {
                SoftReferenceProxy<DDStringBuilder> proxy = new SoftReferenceProxy<DDStringBuilder>();
                proxy.setCreator(new SoftReferenceProxy.Creator<DDStringBuilder>() {
                    @Override
                    public DDStringBuilder create() {
                        return new DDStringBuilder();
                    }

                    @Override
                    public DDStringBuilder validate(DDStringBuilder rawObject) {
                        rawObject.setLength(0);
                        return rawObject;
                    }
                });
                return proxy;
            }
        };

    public static DDStringBuilder getDDStringBuilder() {
        return sBuilders.get().get();
    }
}
