/*
 * Checked exception for an expired login session, always carrying a fixed Chinese message that
 * asks the user to log in again.
 */
package com.welvorix.recharge.retrofit.exception;

public final class InvalidLoginException extends Exception {
    public InvalidLoginException() {
        super("登录状态已过期，请重新登录.");
    }
}
