/*
 * A one-field value holder: the constructor stores the string and getMessage returns that same
 * reference, null included.
 */
package example.com.xiniuweishi.bean;

/**
 * EventBus message holding one string, set only by the constructor.
 */
public class MessageWrap {
    private String message;

    public MessageWrap(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
