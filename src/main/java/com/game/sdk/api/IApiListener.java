package com.game.sdk.api;

/**
 * Result of a server call, given on UserApi's worker thread.
 */
public interface IApiListener<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
