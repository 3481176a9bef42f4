package me.ele.epay.observer;

import androidx.annotation.NonNull;

/**
 * description: 提供建造者的统一接口
 */

public interface BuilderProvider<Builder> {

    /**
     * 提供建造者
     *
     * @return 建造者
     */
    @NonNull
    Builder provideBuilder();

}
