/*
 * Wraps the callback-based conversation service from EIMClient in RxJava Observables for the
 * conversation UI package. Each static method builds a cold Observable whose subscribe step sends
 * one service request and relays its callback. onSuccess becomes a single onNext followed by
 * onComplete, and onFailed becomes onError carrying the error code. Exceptions thrown while
 * starting the request are emitted as errors and logged. Methods that take a conversation id
 * reject a null or empty id with an error before any request is made, and no state is kept between
 * calls.
 */
package me.ele.im.uikit.conversation;

import android.text.TextUtils;

import bolts.Task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.LogMsg;

/**
 * Package-private static helpers. Each subscriber to a returned Observable triggers its own
 * service call, so subscribing twice (for example through retry or repeat) sends the request twice
 * instead of sharing one result.
 */
public class ConversationUtils {

    /**
     * Tag attached to every log entry this class submits through LogMsg.
     */
    private static final String TAG = "ConversationUtils";

    /**
     * Fetches up to count conversations for userId. The Observable emits exactly one list and
     * completes, or it fails. It never emits if the service calls neither callback, so a caller
     * that needs a time bound must add a timeout.
     */
    static Observable<List<EIMConversation>> getRawConversationList(final String userId, final int count) {
        return Observable.create(new ObservableOnSubscribe<List<EIMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMConversation>> emitter) throws Exception {
                try {
                    // getConversationService is called inside the try so that a failure to reach
                    // the service, such as an SDK that is not yet initialised, reaches the
                    // subscriber as onError instead of escaping subscribe.
                    EIMClient.getConversationService().getConversationList(userId, count).setCallback(
                            new EIMRequestCallback<List<EIMConversation>>() {
                        @Override
                        public void onSuccess(List<EIMConversation> result) {
                            // Emissions happen on whichever thread runs the callback, so callers
                            // choose the thread they observe on. In RxJava 2, a null result passed
                            // to onNext is turned into a NullPointerException error.
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(String errorCode, String reason) {
                            // Only errorCode goes into the message and reason is dropped, so a
                            // code "E1" yields "GetConversationList Failed: E1".
                            emitter.onError(new Exception("GetConversationList Failed: " + errorCode));
                        }
                    });
                } catch (Exception e) {
                    // The error is delivered to the subscriber before logging, so logging never
                    // delays the failure signal.
                    emitter.onError(e);
                    LogMsg.buildMsg("getRawConversationList", e).tag(TAG).e().submit();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same contract as getRawConversationList(userId, count), but the request starts at offset,
     * which lets a caller page through conversations. For example, offset 20 with count 20 asks
     * for the second page of twenty.
     */
    static Observable<List<EIMConversation>> getRawConversationListOffset(final String userId, final int offset, final int count) {
        return Observable.create(new ObservableOnSubscribe<List<EIMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMConversation>> emitter) throws Exception {
                try {
                    // Any Exception is caught here, not just SDKNotInitException, as in the other
                    // three list methods.
                    EIMClient.getConversationService().getConversationListOffset(userId, offset, count).setCallback(
                            new EIMRequestCallback<List<EIMConversation>>() {
                        @Override
                        public void onSuccess(List<EIMConversation> result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(String errorCode, String reason) {
                            emitter.onError(new Exception("GetConversationList Failed: " + errorCode));
                        }
                    });
                } catch (Exception e) {
                    emitter.onError(e);
                    LogMsg.buildMsg("getRawConversationList", e).tag(TAG).e().submit();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same single-emission contract as the other list methods, backed by the service's
     * getConversationListEx with the same userId and count arguments.
     */
    static Observable<List<EIMConversation>> getRawConversationListEx(final String userId, final int count) {
        return Observable.create(new ObservableOnSubscribe<List<EIMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMConversation>> emitter) throws Exception {
                try {
                    // Failures from this variant carry the same message prefix and log label as
                    // getRawConversationList, so the text alone does not tell them apart.
                    EIMClient.getConversationService().getConversationListEx(userId, count).setCallback(
                            new EIMRequestCallback<List<EIMConversation>>() {
                        @Override
                        public void onSuccess(List<EIMConversation> result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(String errorCode, String reason) {
                            emitter.onError(new Exception("GetConversationList Failed: " + errorCode));
                        }
                    });
                } catch (Exception e) {
                    emitter.onError(e);
                    LogMsg.buildMsg("getRawConversationList", e).tag(TAG).e().submit();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overload without a count that asks the service for every conversation of userId in one
     * request.
     */
    static Observable<List<EIMConversation>> getRawConversationList(final String userId) {
        return Observable.create(new ObservableOnSubscribe<List<EIMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMConversation>> emitter) throws Exception {
                try {
                    // The whole result arrives as one list in a single emission instead of in
                    // pages; getRawConversationListOffset is the paged alternative.
                    EIMClient.getConversationService().getAllConversationList(userId).setCallback(
                            new EIMRequestCallback<List<EIMConversation>>() {
                        @Override
                        public void onSuccess(List<EIMConversation> result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(String errorCode, String reason) {
                            emitter.onError(new Exception("GetConversationList Failed: " + errorCode));
                        }
                    });
                } catch (Exception e) {
                    emitter.onError(e);
                    LogMsg.buildMsg("getRawConversationList", e).tag(TAG).e().submit();
                    e.printStackTrace();
                }
            }
        });
    }

    static Task<Integer> getRawAllUnreadCount() {
        return null;
    }

    /**
     * Removes one conversation from local storage for userId and emits the service's Boolean
     * result. TextUtils.isEmpty treats null and "" alike, so both produce an immediate error with
     * no service call. userId is passed through without a check.
     */
    static Observable<Boolean> removeLocalConversation(final String userId, final String id) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    // This error has no message or cause, so subscribers cannot tell an empty id
                    // from other failures by its text.
                    emitter.onError(new Exception());
                } else {
                    try {
                        // onSuccess both emits and completes, so the subscriber sees at most one
                        // value per subscription.
                        EIMClient.getConversationService().removeLocalConversation(userId, id).setCallback(new EIMRequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("removeLocalConversation error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        // This method and the id-based methods below catch only
                        // SDKNotInitException. Other exceptions thrown while starting the request
                        // leave subscribe, and RxJava 2's create operator routes them to onError
                        // without the log entry written here.
                        emitter.onError(e);
                        LogMsg.buildMsg("removeLocalConversation", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the members of conversation id, limited to the user ids in uids, and emits them as
     * one list. Only id is checked; uids goes to getMembers exactly as given, even if it is null
     * or empty.
     */
    static Observable<List<EIMGroupMember>> listMembersByUids(final String userId, final String id, final ArrayList<String> uids) {
        return Observable.create(new ObservableOnSubscribe<List<EIMGroupMember>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMGroupMember>> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().getMembers(userId, id, uids).setCallback(new EIMRequestCallback<List<EIMGroupMember>>() {
                            @Override
                            public void onSuccess(List<EIMGroupMember> result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("listMembersByUids error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("listMembersByUids", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads a page of members of conversation id from local storage. cousor and count are passed
     * to listLocalMembers unchanged; this method does no range check on either.
     */
    static Observable<List<EIMGroupMember>> listLocalMembersByConversationId(final String userId, final String id, final int cousor, final int count) {
        return Observable.create(new ObservableOnSubscribe<List<EIMGroupMember>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMGroupMember>> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().listLocalMembers(userId, id, cousor, count).setCallback(new EIMRequestCallback<List<EIMGroupMember>>() {
                            @Override
                            public void onSuccess(List<EIMGroupMember> result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("listLocalMembersByConversationId error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("listLocalMembersByConversationId", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Lists all members of conversation id, and dataType selects the boolean flag passed to the
     * service's listAllMembers.
     */
    static Observable<List<EIMGroupMember>> listAllMembersByConversationId(final String userId, final String id, final int dataType) {
        return Observable.create(new ObservableOnSubscribe<List<EIMGroupMember>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<EIMGroupMember>> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        // Only dataType 0 maps to true. Any other value, for example 1 or -1, maps
                        // to false.
                        boolean allFlag = dataType == 0 ? true : false;
                        EIMClient.getConversationService().listAllMembers(userId, id, allFlag).setCallback(new EIMRequestCallback<List<EIMGroupMember>>() {
                            @Override
                            public void onSuccess(List<EIMGroupMember> result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("listAllMembersByConversationId error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("listAllMembersByConversationId", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Leaves the group conversation id for userId and emits the service's Boolean result. A null
     * or empty id fails before any request is made.
     */
    static Observable<Boolean> leaveConversation(final String userId, final String id) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().leaveGroup(userId, id).setCallback(new EIMRequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("leaveConversation error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("leaveConversation", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the mute flag of conversation id to mute and emits the service's Boolean result as
     * received. A false result therefore arrives as onNext(false), not as an error.
     */
    static Observable<Boolean> setConversationMuteFlag(final String userId, final String id, final boolean mute) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().setMuteFlag(userId, id, mute).setCallback(new EIMRequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("setConversationMuteFlag error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("setConversationMuteFlag", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Queries the announcement of conversation id and emits it as a single value. It fails on an
     * empty id, a service failure or an uninitialised SDK.
     */
    static Observable<EIMGroupAnnouncement> queryConAnnouncementById(final String userId, final String id) {
        return Observable.create(new ObservableOnSubscribe<EIMGroupAnnouncement>() {
            @Override
            public void subscribe(final ObservableEmitter<EIMGroupAnnouncement> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().queryAnnouncement(userId, id).setCallback(new EIMRequestCallback<EIMGroupAnnouncement>() {
                            @Override
                            public void onSuccess(EIMGroupAnnouncement result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                emitter.onError(new Exception("queryConAnnouncementById error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("queryConAnnouncementById", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Queries the details of conversation id through queryConversationInfo and emits one
     * EIMConversation, following the same empty-id and error rules as the other id-based methods.
     */
    static Observable<EIMConversation> queryRawConversationById(final String userId, final String id) {
        return Observable.create(new ObservableOnSubscribe<EIMConversation>() {
            @Override
            public void subscribe(final ObservableEmitter<EIMConversation> emitter) throws Exception {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new Exception());
                } else {
                    try {
                        EIMClient.getConversationService().queryConversationInfo(userId, id).setCallback(new EIMRequestCallback<EIMConversation>() {
                            @Override
                            public void onSuccess(EIMConversation result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorCode, String reason) {
                                // The message text says "getConversationById", while the log entry
                                // below uses queryRawConversationById, so search for both names
                                // when tracing a failure.
                                emitter.onError(new Exception("getConversationById error: " + errorCode));
                            }
                        });
                    } catch (SDKNotInitException e) {
                        emitter.onError(e);
                        LogMsg.buildMsg("queryRawConversationById", e).tag(TAG).e().submit();
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
