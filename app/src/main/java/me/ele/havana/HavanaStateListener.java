/*
 * Declares callbacks for check changes, agree or refuse, show, dismiss, error and finish.
 */
package me.ele.havana;

public interface HavanaStateListener {

    void onCheckChanged(boolean isChecked);

    void onAgree();

    void onRefuse();

    void onShow();

    void onDismiss();

    void onError();

    void onFinish();
}
