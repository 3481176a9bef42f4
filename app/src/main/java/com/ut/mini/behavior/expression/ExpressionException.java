/*
 * Unchecked exception for expression evaluation that keeps an optional root cause in its own field
 * instead of passing it to the standard Throwable cause. Its toString builds the text from the
 * message and that cause.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 表达式执行异常
 */
public class ExpressionException extends RuntimeException {

    private static transient IpChange $ipChange;

    public ExpressionException() {
	super();
    }

    public ExpressionException(String msg) {
	super(msg);
    }
    
    public ExpressionException(Throwable rootCause) {
	// Only the root-cause field is set here, so getMessage stays null and toString shows the
	// cause's own text.
	mRootCause = rootCause;
    }

    public ExpressionException(String msg, Throwable rootCause) {
	super(msg);
	mRootCause = rootCause;
    }

    /**
     * @return the rootCause
     */
    public Throwable getRootCause() {
	IpChange change = $ipChange;
	if(AndroidInstantRuntime.support(change,"136069")){
        	return (java.lang.Throwable)change.ipc$dispatch("136069",new Object[]{this});
        }

	return mRootCause;
    }
    
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
	IpChange change = $ipChange;
	if(AndroidInstantRuntime.support(change,"136076")){
        	return (String)change.ipc$dispatch("136076",new Object[]{this});
        }

	// Checked first so that an exception built from a cause alone prints that cause rather than a
	// null message.
	if (getMessage() == null) {
	    // neither message nor root cause: fall back to the default form
	    return mRootCause == null ? super.toString() : mRootCause.toString();
	}

	if (mRootCause == null) {
	    return getMessage();
	}

	// With both present, the message and cause are joined, e.g. "parse failed:
	// java.lang.IllegalStateException".
	return getMessage() + ": " + mRootCause;
    }

    // ----------------------------------------------------------
    // Member variables
    // ----------------------------------------------------------

    /**
     * Optional root cause.
     */
    private Throwable mRootCause;

}
