package com.lorrezo.android.mist.flex.template;

import java.util.Set;

/**
 * A parsed template object or array: the value it stands for, its items by key (a name or an
 * index), its entries, and whether any of them is still an expression to compute.
 */
public interface TemplateElement<K> {

    Object getValue();

    Object getValueAt(K key);

    boolean containsExpressions();

    Set entrySet();

    boolean isEmpty();
}
