// Stand-in for com.hyphenate.exceptions.HyphenateException (Hyphenate SDK, not served).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    /**
     * Carries only a message here, while the SDK's HyphenateException also carries an error code.
     */
    public HyphenateException(String message) {
        super(message);
    }
}
