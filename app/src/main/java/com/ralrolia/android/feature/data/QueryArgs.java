/*
 * A raw-typed `ArrayList` subclass that declares a type parameter and adds no members.
 */
package com.ralrolia.android.feature.data;

import java.util.ArrayList;

public class QueryArgs<T> extends ArrayList {
}
