package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK's error.
 */
public class WindMillError {

    public static final int ERROR_INIT = 600001;
    public static final int ERROR_NO_FILL = 600204;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
