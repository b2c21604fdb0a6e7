package com.taptap.sdk;

/**
 * Stand-in for the TapTap SDK's sign-in error (sign-in service, not served here).
 */
public class AccountGlobalError {

    private final int code;
    private final String message;

    public AccountGlobalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
