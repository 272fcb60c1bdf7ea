package com.mob4399.adunion.listener;

/**
 * Stand-in for the 4399 ad union's init callback.
 */
public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String message);
}
