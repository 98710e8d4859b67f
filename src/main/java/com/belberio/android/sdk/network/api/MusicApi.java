package com.belberio.android.sdk.network.api;

import com.belberio.android.sdk.model.Album;
import com.belberio.android.sdk.model.Artist;
import com.belberio.android.sdk.model.NamedItem;
import com.belberio.android.sdk.model.Page;
import com.belberio.android.sdk.model.Playlist;
import com.belberio.android.sdk.model.Track;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MusicApi
{
	/**
	 * Get user information
	 *
	 * @param cb callback
	 */
	@GET("/musicnetwork/v1/user/")
	void getCurrentUser(ApiCallback<NamedItem> cb);

	/**
	 * Get tracks
	 *
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */

	@GET("/musicnetwork/v1/track/tracks")
	void getTracks(@Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);


	/**
	 * Get the tracks of a given artist
	 *
	 * @param artistId artistId
	 * @param offset   offset
	 * @param limit    limit
	 * @param cb       callback
	 */
	@GET("/musicnetwork/v1/artist/{id}/tracks")
	void getArtistTracks(@Path("id") Long artistId, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);

	/**
	 * Get the tracks according to some identifiers
	 *
	 * @param ids    track identifiers
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/track/")
	void getTracksByIds(@Query("ids") String ids, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);

	/**
	 * Get the artist
	 *
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/artist/artists")
	void getArtists(@Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Artist>> cb);

	/**
	 * Get the artist albums
	 *
	 * @param artistId artistId
	 * @param offset   offset
	 * @param limit    limit
	 * @param cb       callback
	 */
	@GET("/musicnetwork/v1/artist/{id}/albums")
	void getArtistAlbums(@Path("id") Long artistId, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Album>> cb);

	/**
	 * Get the artists according to some identifiers
	 *
	 * @param ids    artist identifiers
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/artist/")
	void getArtistsByIds(@Query("ids") String ids, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Artist>> cb);

	/**
	 * Get the albums
	 *
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/album/albums")
	void getAlbums(@Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Album>> cb);

	/**
	 * Get tracks for an album
	 *
	 * @param albumId albumId
	 * @param offset  offset
	 * @param limit   limit
	 * @param cb      callback
	 */
	@GET("/musicnetwork/v1/album/{id}/tracks")
	void getAlbumTracks(@Path("id") Long albumId, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);

	/**
	 * Get albums according to some identifiers
	 *
	 * @param ids    album identifiers
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/album/")
	void getAlbumsByIds(@Query("ids") String ids, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Album>> cb);

	/**
	 * Get playlists
	 *
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/playlist/playlists")
	void getPlaylists(@Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Playlist>> cb);

	/**
	 * Get the playlist tracks
	 *
	 * @param playlistId playlistId
	 * @param offset     offset
	 * @param limit      limit
	 * @param cb         callback
	 */
	@GET("/musicnetwork/v1/playlist/{id}/tracks")
	void getPlaylistTracks(@Path("id") Long playlistId, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);

	/**
	 * Get playlists according to some identifiers
	 *
	 * @param ids    playlist identifiers
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/playlist/")
	void getPlaylistsByIds(@Query("ids") String ids, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Playlist>> cb);

	/**
	 * Search tracks according to conditions
	 *
	 * @param query  query search
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/search/track")
	void searchTracks(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Track>> cb);

	/**
	 * Search artists according to conditions
	 *
	 * @param query  query search
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/search/artist")
	void searchArtists(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Artist>> cb);

	/**
	 * Search albums according to conditions
	 *
	 * @param query  query search
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/search/album")
	void searchAlbums(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Album>> cb);

	/**
	 * Search playlists according to conditions
	 *
	 * @param query  query search
	 * @param offset offset
	 * @param limit  limit
	 * @param cb     callback
	 */
	@GET("/musicnetwork/v1/search/playlist")
	void searchPlaylists(@Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit, ApiCallback<Page<Playlist>> cb);
}
