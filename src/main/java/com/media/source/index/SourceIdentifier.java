package com.media.source.index;

/**
 * Identifier interface for media sources, indexed by priority.
 */
public interface SourceIdentifier {

    /**
     * @return int - the priority (ranking) of the source.
     */
    int getPriority();
}
