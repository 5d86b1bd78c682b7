package com.norvania.library.http.error;

import java.io.IOException;

/**
 * A reply that could not be turned into the response object.
 */
public class ResponseException extends IOException {
    private static final long serialVersionUID = 1L;

    public ResponseException(Throwable cause) {
        super(cause);
    }
}
