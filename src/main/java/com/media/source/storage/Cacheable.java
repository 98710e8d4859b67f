package com.media.source.storage;

/**
 * Implemented by medias that will be locally dowloadable
 */
public interface Cacheable {
}
