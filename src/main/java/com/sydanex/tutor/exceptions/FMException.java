/*
 * Exception that carries an optional custom message. Its static helper prints an exception's stack
 * trace, logs the message as a warning under the given tag, and returns that message, which may be
 * null.
 */
package com.sydanex.tutor.exceptions;

import android.util.Log;

public class FMException extends Exception {
    private static final long serialVersionUID = 1L;
    private String customMessage;

    public FMException() {
    }

    public FMException(String message) {
        super(message);
        // A null message becomes "", while the no-argument constructor leaves customMessage null.
        customMessage = message == null ? "" : message;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public static String handleException(String className, Exception e) {
        String errorMessage = null;
        e.printStackTrace();
        errorMessage = e.getMessage();
        if (errorMessage != null) {
            Log.w(className, errorMessage);
        }
        return errorMessage;
    }
}
