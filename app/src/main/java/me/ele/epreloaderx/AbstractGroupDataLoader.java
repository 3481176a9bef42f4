package me.ele.epreloaderx;

/**
 * 分组的数据loader.
 */
public abstract class AbstractGroupDataLoader<DATA, COMMAND> extends AbstractDataLoader<DATA, COMMAND> {
    /**
     * 返回该loader所归属的组key.
     */
    public abstract String keyInGroup();
}
