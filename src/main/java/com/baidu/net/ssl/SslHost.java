package com.baidu.net.ssl;

/**
 * The host a TrustAllManager is made for.
 */
final class SslHost {
}
