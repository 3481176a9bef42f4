package me.ele.android.agent.core.list;

/**
 * Base of everything a CellContainer holds. container links back to the list that holds this
 * binder; it is null while the binder is not inserted anywhere.
 */
public abstract class ItemBinder {

    protected CellContainer container;
}
