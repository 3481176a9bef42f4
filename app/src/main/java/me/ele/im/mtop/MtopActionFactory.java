package me.ele.im.mtop;

/**
 * Creates a {@link MtopNetWorkAction.MtopNetWorkActionBuilder} for configuring a request.
 */
public class MtopActionFactory {

    /**
     * Returns a new builder on each call; needEcode follows the login state at that moment.
     */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder create() {
        return new MtopNetWorkAction.MtopNetWorkActionBuilder();
    }
}
