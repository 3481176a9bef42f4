/*
 * Collects task results in insertion order. Callers can test whether it is empty or holds any
 * skipped result, take the first entry, or take a copy of all entries.
 */
package com.taobao.android.job.core.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ExecutionResults<T, R> {
	
	private List<ExecutionResult<T, R>> results = new ArrayList<ExecutionResult<T, R>>();

	public void add(ExecutionResult<T, R> result) {
		results.add(result);
	}
	
	public void addAll(Collection<ExecutionResult<T, R>> c) {
		results.addAll(c);
	}

	public ExecutionResult<T, R> getFirst() {
		if (results.isEmpty()) {
			// An empty collection gives null rather than throwing.
			return null;
		}

		return results.iterator().next();
	}
	
	public boolean hasAnyResult() {
		return !results.isEmpty();
	}

	public boolean anySkipped() {
		// Returns at the first skipped result.
		for (final ExecutionResult<T, R> executionResult : results) {
			if (executionResult.isSkipped()) {
				return true;
			}
		}

		return false;
	}

	public List<ExecutionResult<T, R>> getAll() {
		// The list is a new copy, so changing it does not alter this collection, but the result
		// objects are shared.
		return new ArrayList<ExecutionResult<T, R>>(results);
	}

	@Override
	public String toString() {
		return results.toString();
	}
}
