/*
 * Common supertype that ServiceLocator's registry and lookup are typed against.
 */
package com.norvania.locksreen.provider.service;

public abstract class BaseService {
}
