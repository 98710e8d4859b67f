/*
 * Empty base type for the top-level search replies, declaring no members.
 */
package com.belberio.android.sdk.musicbrainz.model.search;

public class SearchEntity {
}
