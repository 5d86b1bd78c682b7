package com.baidu.net.ssl;

/**
 * The host a SystemTrustManager is made for.
 */
final class SslHost {
}
