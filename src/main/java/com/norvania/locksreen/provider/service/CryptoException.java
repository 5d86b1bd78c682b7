package com.norvania.locksreen.provider.service;

/**
 * 加密异常
 */
public final class CryptoException extends Exception {

}
