/*
 * Thrown when the caller's response class cannot be instantiated for a reply.
 */
package com.norvania.library.http.exception;

import com.norvania.library.http.error.ResponseException;

public class ResponseParseException extends ResponseException {
    private static final long serialVersionUID = 1L;

    public ResponseParseException(Throwable cause) {
        super(cause);
    }
}
