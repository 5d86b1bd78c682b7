package com.norvania.library.http.error;

/**
 * A request that could not be sent.
 */
public class RequestException extends Exception {
    private static final long serialVersionUID = 1L;
}
