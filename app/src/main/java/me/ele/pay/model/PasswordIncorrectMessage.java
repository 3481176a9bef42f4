/*
 * Carries the text shown for a wrong password, a reset link and a leave flag, all set at
 * construction and only read afterwards.
 */
package me.ele.pay.model;

public class PasswordIncorrectMessage {

    private String message;

    private String resetLink;

    private boolean leave;

    public String getMessage() {
        return message;
    }

    public String getResetLink() {
        return resetLink;
    }

    public boolean isLeave() {
        return leave;
    }

    /**
     * Leaves leave at its default of false.
     */
    public PasswordIncorrectMessage(String message, String resetLink) {
        this.message = message;
        this.resetLink = resetLink;
    }

    public PasswordIncorrectMessage(String message, String resetLink, boolean leave) {
        this.message = message;
        this.resetLink = resetLink;
        this.leave = leave;
    }

    /**
     * Includes all three fields; a null message or link prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "PasswordIncorrectMessage{" +
                "message='" + message + '\'' +
                ", resetLink='" + resetLink + '\'' +
                ", leave=" + leave +
                '}';
    }
}
