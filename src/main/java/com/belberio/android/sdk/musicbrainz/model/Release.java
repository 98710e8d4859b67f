/*
 * Adds nothing to SearchResult and carries only the inherited id and score.
 */
package com.belberio.android.sdk.musicbrainz.model;

public class Release extends SearchResult {
}
