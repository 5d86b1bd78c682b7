package com.norvania.library.http.exception;

import com.norvania.library.http.error.RequestException;

/**
 * No connected network: the request was not sent.
 */
public class NetworkUnavailableException extends RequestException {
    private static final long serialVersionUID = 1L;
}
