/* Stand-in for the Facebook Android SDK (not served here): errors of login and graph calls. */
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
