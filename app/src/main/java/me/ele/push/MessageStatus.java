/*
 * Maps the received and read message states to integer codes 6 and 7.
 */
package me.ele.push;

enum MessageStatus {
    RECEIVED(6),
    READ(7);

    private int status;

    MessageStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
