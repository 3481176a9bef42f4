package me.ele.epreloaderx;

/**
 * 分组数据监听器, 配合{@link AbstractGroupDataLoader} 使用
 */
public abstract class AbstractGroupDataListener<DATA> extends AbstractDataListener<DATA> {
    /**
     * 同{@link AbstractGroupDataLoader#keyInGroup()}
     */
    public abstract String keyInGroup();
}
