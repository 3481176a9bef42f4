/*
 * Contract for asynchronously loading a result from a parameter.
 */
package me.ele.android.lmagex.repository;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import me.ele.android.lmagex.PageContext2;

public interface DataRepository<PARAM, RESULT> {

	/**
	 * Context may be null; the Single yields one result or an error.
	 */
	Single<RESULT> load(@Nullable PageContext2 context, PARAM param);

}
