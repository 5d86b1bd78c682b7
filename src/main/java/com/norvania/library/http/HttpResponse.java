package com.norvania.library.http;

/**
 * The raw bytes of a reply.
 */
public class HttpResponse {

    byte[] body;

    public byte[] getBody() {
        return body;
    }
}
