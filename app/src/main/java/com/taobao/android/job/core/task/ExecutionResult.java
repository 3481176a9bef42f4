/*
 * Records one task's outcome: its id, result, message, timing summary and a status code. The
 * status is set at construction and can later be changed to failed or skipped. Equality and
 * hashing look only at the id, so two results for the same task id are equal whatever their status
 * or result.
 */
package com.taobao.android.job.core.task;

public final class ExecutionResult<T, R> {

	private static final String EMPTY = "";

	public static <T, R> ExecutionResult<T, R> success(T id, R result,long startTime,long endTime) {
		// Success carries an empty message and a one-of-one summary with the real start and end
		// times.
		return new ExecutionResult<T, R>(id, result, STATUS_SUCCESS, EMPTY, ExecutionSummary.create(startTime, endTime));
	}

	public static <T, R> ExecutionResult<T, R> failed(T id, R result, String message) {
		// Failures carry no timing, so both summary times are -1.
		return new ExecutionResult<T, R>(id, result, STATUS_FAILED, message, ExecutionSummary.create(-1, -1));
	}

	private final T id;
	private final R result;
	private final ExecutionSummary summary;
	private final String message;

	/**
	 * The constructor always overwrites this initial value.
	 */
	private int status = STATUS_SUCCESS;

	private ExecutionResult(T id, R result, int status, String message, ExecutionSummary summary) {
		this.id = id;
		this.result = result;
		this.status = status;
		this.message = message;
		this.summary = summary;
	}

	/**
	 * The public constructor leaves the message empty.
	 */
	public ExecutionResult(T id, R result, int status, ExecutionSummary summary) {
		this(id, result, status, "", summary);
	}

	public T getId() {
		return id;
	}

	public ExecutionSummary getSummary() {
		return summary;
	}

	public R getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * No method sets the status back to success; this and skipped() are the only changes after
	 * construction.
	 */
	public void failed() {
		this.status = STATUS_FAILED;
	}

	public void skipped() {
		this.status = STATUS_SKIPPED;
	}

	public boolean isSuccess() {
		return STATUS_SUCCESS == this.status;
	}

	public boolean isFailed() {
		return this.status == STATUS_FAILED;
	}

	public boolean isSkipped() {
		return STATUS_SKIPPED == status;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the id, matching equals.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		@SuppressWarnings("rawtypes")
		ExecutionResult other = (ExecutionResult) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "ExecutionResult [id=" + id + ", result=" + result + ", status=" + status + ", message=" + message + "]";
	}

	/**
	 * Compared only for equality; toString prints the raw code, e.g. status=2 for a success.
	 */
	private static final int STATUS_FAILED = 0;
	private static final int STATUS_SKIPPED = 1;
	private static final int STATUS_SUCCESS = 2;
}
