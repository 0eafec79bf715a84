package com.google.android.ump;

/** Stand-in for the User Messaging Platform SDK's form error: its code and message. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

}
