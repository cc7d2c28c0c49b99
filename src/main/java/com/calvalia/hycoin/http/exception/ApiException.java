/*
 * Wraps a rejected reply. The server's msg becomes the exception message, and the full body stays
 * reachable through getBody for callers that need the result code.
 */
package com.calvalia.hycoin.http.exception;

import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.http.bean.BaseBody;

/**
 * An API reply whose result is not 1; the body carries the server's result and message.
 */
public class ApiException extends BaseException {

    private final BaseBody body;

    public ApiException(BaseBody body) {
        super(body.msg);
        this.body = body;
    }

    public BaseBody getBody() {
        return body;
    }
}
