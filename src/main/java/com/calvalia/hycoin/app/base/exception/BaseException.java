/*
 * Checked exception whose message ViewHelper.onError shows to the user as a toast.
 */
package com.calvalia.hycoin.app.base.exception;

public class BaseException extends Exception {
    public BaseException(){}

    public BaseException(String message){
        super(message);
    }
}
