/*
 * Marker subclass with no message; ViewHelper.onError answers it by opening the login screen.
 */
package com.calvalia.hycoin.app.base.exception;

public class NeedLoginException extends BaseException {
}
