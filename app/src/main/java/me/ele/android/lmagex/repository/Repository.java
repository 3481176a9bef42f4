/*
 * Contract for loading one RxJava Single result from a parameter and an optional page context.
 */
package me.ele.android.lmagex.repository;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import me.ele.android.lmagex.PageContext2;

public interface Repository<PARAM, RESULT> {

    Single<RESULT> load(@Nullable PageContext2 context, PARAM parameter);
}
