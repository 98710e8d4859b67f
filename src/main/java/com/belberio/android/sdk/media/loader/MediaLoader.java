/*
 * Music source backed by a remote API client that pages lists of songs, albums, artists and
 * playlists. Each getter finds or creates a TrackListChange, either per key in a small LruCache or
 * in a single field for the id-less listings. It then calls syncAndGetSize to get the next offset
 * and decide whether to fetch, starts an API call with a callback object bound to that list, and
 * returns a read-only copy stamped with this source's id. applyResult merges a downloaded page
 * into a list, and the task classes push fresh copies to the listeners. syncAndGetSize,
 * applyResult and copyWithSourceId each lock the list object they work on.
 */
package com.belberio.android.sdk.media.loader;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.belberio.android.sdk.model.NamedItem;
import com.belberio.android.sdk.model.Page;
import com.belberio.android.sdk.network.client.RetryPolicy;
import com.belberio.android.sdk.network.download.DownloadedFileCache;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.model.Genre;
import com.media.source.TrackListChange;
import com.media.source.storage.Cacheable;
import com.media.source.storage.CachedMusicSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaLoader extends CachedMusicSource {
	private Context context;
	
	/**
	 * Supplies the API client for every fetch and the server result that getAllSources wraps;
	 * getServiceProvider hands it out.
	 */
	RetryPolicy service;
	
	/**
	 * Per-key paging state: each cache holds at most 10 lists, and an evicted list loses its
	 * loaded pages, so the next request for that key starts again at offset 0.
	 */
	private LruCache<String, TrackListChange<Song>> tracksByPlaylist;
	private LruCache<String, TrackListChange<Song>> tracksByArtist;
	private LruCache<String, TrackListChange<Song>> tracksByAlbum;
	private LruCache<String, TrackListChange<Album>> albumIdCache;
	private LruCache<String, TrackListChange<Album>> albumsByArtist;
	private LruCache<String, TrackListChange<Song>> tracksByGenre;
	private LruCache<String, TrackListChange<Artist>> artistsByGenre;
	private LruCache<String, TrackListChange<Album>> albumsByGenre;
	private LruCache<String, TrackListChange<Playlist>> playlistsByGenre;
	private LruCache<String, TrackListChange<Song>> trackSearchCache;
	private LruCache<String, TrackListChange<Artist>> artistSearchCache;
	private LruCache<String, TrackListChange<Album>> albumSearchCache;
	private LruCache<String, TrackListChange<Playlist>> playlistSearchCache;
	/**
	 * Single lists for the id-less listings, created on first use by ensureRequest; no shown code
	 * evicts them, so they keep accumulating pages across calls.
	 */
	private TrackListChange<Song> trackRequests;
	private TrackListChange<Artist> artistRequests;
	private TrackListChange<Album> albumRequests;
	private TrackListChange<Playlist> playlistRequests;

	private DownloadedFileCache resultBuffer;

	public MediaLoader(int id, RetryPolicy rest) {
		super(id);
		
		this.service = rest;
		this.tracksByPlaylist = new LruCache<>(10);
		this.tracksByArtist = new LruCache<>(10);
		this.tracksByAlbum = new LruCache<>(10);
		this.albumIdCache = new LruCache<>(10);
		this.albumsByArtist = new LruCache<>(10);
		this.tracksByGenre = new LruCache<>(10);
		this.artistsByGenre = new LruCache<>(10);
		this.albumsByGenre = new LruCache<>(10);
		this.playlistsByGenre = new LruCache<>(10);
		this.trackSearchCache = new LruCache<>(10);
		this.artistSearchCache = new LruCache<>(10);
		this.albumSearchCache = new LruCache<>(10);
		this.playlistSearchCache = new LruCache<>(10);
		this.resultBuffer = new DownloadedFileCache(4);
	}

	@Override
	public void attach(Context c) {
		this.context = c;
	}

	/**
	 * The cached list's item count is the offset of the next page, and a request goes out only
	 * when syncAndGetSize leaves state 1. The page arrives through AlbumsLoadedCallback, not in
	 * the copy returned here.
	 */
	@Override
	public TrackListChange<Album> getAlbumsByArtist(String id, int limit) {
		TrackListChange<Album> list = getOrCreateRequest(this.albumsByArtist, id);
		int offset = syncAndGetSize(list);
		if (list.getState() == 1) {
			try {
				// A non-numeric id such as "abc" throws here, so no request is sent and the list
				// comes back at state 42; the next call resets it to 1 in syncAndGetSize and tries
				// again.
				long i = Long.parseLong(id);
				service.getServer().getApiClient().getArtistAlbums(Long.valueOf(i), offset, null, new AlbumsLoadedCallback(this, list));
			} catch (NumberFormatException e) {
				list.setState(42);
				return copyWithSourceId(list, this.getSourceId());
			}
		} else {
			// Reached only when the list was already at state 2 with every item loaded, so this
			// leaves it unchanged.
			list.setState(2);
		}
		
		return copyWithSourceId(list, this.getSourceId());
	}

	/**
	 * Keyed in tracksByPlaylist and fetched with getPlaylistTracks for the parsed id; the paging
	 * and failure steps match getAlbumsByArtist.
	 */
	@Override
	public TrackListChange<Song> getSongsByAlbum(String id, int limit) {
		TrackListChange<Song> result = getOrCreateRequest(this.tracksByPlaylist, id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			try {
				long i = Long.parseLong(id);
				service.getServer().getApiClient().getPlaylistTracks(Long.valueOf(i), offset, null, new SongsChangedCallback(this, result));
			} catch (NumberFormatException e) {
				result.setState(42);
				return copyWithSourceId(result, this.getSourceId());
			}
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}
	
	/**
	 * Uses tracksByArtist and getArtistTracks for the parsed id, and getSongsByArtist below uses
	 * tracksByAlbum and getAlbumTracks; both page like getAlbumsByArtist.
	 */
	@Override
	public TrackListChange<Song> getSongsByQueryPage(String id, int limit) {
		TrackListChange<Song> result = getOrCreateRequest(this.tracksByArtist, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			try {
				long i = Long.parseLong(id);
				service.getServer().getApiClient().getArtistTracks(Long.valueOf(i), offset, null, new SongsUpdatedCallback(this, result));
			} catch (NumberFormatException e) {
				result.setState(42);
				return copyWithSourceId(result, this.getSourceId());
			}
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	@Override
	public TrackListChange<Song> getSongsByArtist(String id, int limit) {
		TrackListChange<Song> result = getOrCreateRequest(this.tracksByAlbum, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			try {
				long i = Long.parseLong(id);
				service.getServer().getApiClient().getAlbumTracks(Long.valueOf(i), offset, null, new SongsLoadedCallback(this, result));
			} catch (NumberFormatException e) {
				result.setState(42);
				return copyWithSourceId(result, this.getSourceId());
			}
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	/**
	 * The id goes to the API as plain search text, so there is no parse step and any string
	 * triggers a request at state 1; the other three genre getters do the same with their own
	 * caches.
	 */
	@Override
	public TrackListChange<Song> getSongsByGenre(String id, int limit) {
		TrackListChange<Song> result = getOrCreateRequest(this.tracksByGenre, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchTracks(id, offset, null, new SongsFetchedCallback(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	@Override
	public TrackListChange<Artist> getArtistsByGenre(String id, int limit) {
		TrackListChange<Artist> result = getOrCreateRequest(this.artistsByGenre, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchArtists(id, offset, null, new ArtistsLoadedCallback(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	@Override
	public TrackListChange<Album> getAlbumsByGenre(String id, int limit) {
		TrackListChange<Album> result = getOrCreateRequest(this.albumsByGenre, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchAlbums(id, offset, null, new AlbumsFetchedCallback(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	@Override
	public TrackListChange<Playlist> getPlaylistsByGenre(String id, int limit) {
		TrackListChange<Playlist> result = getOrCreateRequest(this.playlistsByGenre, id);
		result.setTitle(id);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchPlaylists(id, offset, null, new PlaylistsLoadedCallback(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}

	/**
	 * The first call creates the shared list and later calls reuse it, so each call asks for the
	 * page starting at the number of items already held, for example offset 40 once 40 items are
	 * in.
	 */
	@Override
	public TrackListChange<Song> getSongsById(int limit) {
		this.trackRequests = ensureRequest(this.trackRequests);
		int offset = syncAndGetSize(this.trackRequests);
		if (this.trackRequests.getState() == 1) {
			service.getServer().getApiClient().getTracks(Integer.valueOf(offset), null, new TrackRequestTask(this, this.trackRequests));
		} else {
			this.trackRequests.setState(2);
		}
		
		return copyWithSourceId(this.trackRequests, this.getSourceId());
	}

	@Override
	public TrackListChange<Album> getAlbumsById(int limit) {
		this.albumRequests = ensureRequest(this.albumRequests);
		int offset = syncAndGetSize(this.albumRequests);
		if (this.albumRequests.getState() == 1) {
			service.getServer().getApiClient().getAlbums(Integer.valueOf(offset), null, new AlbumRequestTask(this, this.albumRequests));
		} else {
			this.albumRequests.setState(2);
		}
		
		return copyWithSourceId(this.albumRequests, this.getSourceId());
	}
	
	@Override
	public TrackListChange<Artist> getArtistsById(int limit) {
		this.artistRequests = ensureRequest(this.artistRequests);
		int offset = syncAndGetSize(this.artistRequests);
		if (this.artistRequests.getState() == 1) {
			service.getServer().getApiClient().getArtists(Integer.valueOf(offset), null, new ArtistRequestTask(this, this.artistRequests));
		} else {
			this.artistRequests.setState(2);
		}
		
		return copyWithSourceId(this.artistRequests, this.getSourceId());
	}
	
	@Override
	public TrackListChange<Playlist> getPlaylistsById(int limit) {
		this.playlistRequests = ensureRequest(this.playlistRequests);
		int offset = syncAndGetSize(this.playlistRequests);
		if (this.playlistRequests.getState() == 1) {
			service.getServer().getApiClient().getPlaylists(Integer.valueOf(offset), null, new PlaylistRequestTask(this, this.playlistRequests));
		} else {
			this.playlistRequests.setState(2);
		}
		
		return copyWithSourceId(this.playlistRequests, this.getSourceId());
	}
	
	/**
	 * Results are cached per query string, so repeating a query resumes paging from the items
	 * already held; up to 10 distinct queries are kept.
	 */
	@Override
	public TrackListChange<Song> getSongsByQuery(String name) {
		TrackListChange<Song> result = getOrCreateRequest(this.trackSearchCache, name);
		result.setTitle(name);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchTracks(name, Integer.valueOf(offset), null, new TrackSearchTask(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}
	
	@Override
	public TrackListChange<Artist> getArtistsByQuery(String name) {
		TrackListChange<Artist> result = getOrCreateRequest(this.artistSearchCache, name);
		result.setTitle(name);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchArtists(name, Integer.valueOf(offset), null, new ArtistSearchTask(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}
	
	@Override
	public TrackListChange<Album> getAlbumsByQuery(String name) {
		TrackListChange<Album> result = getOrCreateRequest(this.albumSearchCache, name);
		result.setTitle(name);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchAlbums(name, Integer.valueOf(offset), null, new AlbumSearchTask(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}
	
	@Override
	public TrackListChange<Playlist> getPlaylistsByQuery(String name) {
		TrackListChange<Playlist> result = getOrCreateRequest(this.playlistSearchCache, name);
		result.setTitle(name);
		int offset = syncAndGetSize(result);
		if (result.getState() == 1) {
			service.getServer().getApiClient().searchPlaylists(name, Integer.valueOf(offset), null, new PlaylistsSearchedCallback(this, result));
		} else {
			result.setState(2);
		}
		
		return copyWithSourceId(result, this.getSourceId());
	}
	
	/**
	 * Builds a new one-item list from the server result on every call, at total 1 and state 2;
	 * ensureRequest(null) always allocates, so the list is not shared or cached.
	 */
	public TrackListChange<Genre> getAllSources() {
		NamedItem source = this.service.getServer().getResult();
		List<Genre> sources = new ArrayList<>();
		sources.add(source);
		final TrackListChange<Genre> result = ensureRequest(null);
		result.setItems(sources);
		result.setTotal(1);
		result.setState(2);
		result.setLabel(source.getName());
		result.setTitle(source.getName());
		return result;
	}
	
	public Cacheable getServiceProvider() {
		return this.service;
	}
	
	// Helpers
	
	/**
	 * Returns the number of items already loaded and flags the list for loading
	 * unless its total matches the loaded count and it is already complete.
	 */
	private static <T> int syncAndGetSize(TrackListChange<T> result) {
		int offset;
		// The lock keeps this read of size and state from interleaving with applyResult, which
		// locks the same object while appending a page.
		synchronized (result) {
			offset = result.getItems().size();
			// Example: total 25 with 10 items gives offset 10 and state 1. A fresh list with total
			// 0 and no items is untouched here.
			if (result.getTotal() != offset) {
				result.setState(1);
			}
			// Any state other than 2, such as 0 after a partial page or 42 after a failure,
			// becomes 1, so after this call the state is either 1 or 2.
			if (result.getState() != 2) {
				result.setState(1);
			}
		}
		
		return offset;
	}
	
	/**
	 * A new list starts at state 1 with label and title set to the id and is stored at once, so
	 * later calls with the same id share its pages.
	 */
	private static <T extends MediaItem> TrackListChange<T> getOrCreateRequest(LruCache<String, TrackListChange<T>> cache, String id) {
		TrackListChange<T> result = cache.get(id);
		if (result == null) {
			result = new TrackListChange<T>();
			result.setState(1);
			result.setLabel(id);
			result.setTitle(id);
			cache.put(id, result);
		}
		
		return result;
	}
	
	/**
	 * A null argument yields an empty list at state 1; a non-null list is returned as is, whatever
	 * its state.
	 */
	private static <T extends MediaItem> TrackListChange<T> ensureRequest(TrackListChange<T> result) {
		if (result == null) {
			result = new TrackListChange<T>();
			result.setState(1);
		}
		
		return result;
	}
	
	/**
	 * The item list is copied and wrapped read-only, but the items themselves are the same
	 * objects, so the setId stamp also changes them inside the cached list. The title is taken
	 * from the source's getName.
	 */
	static <T extends MediaItem> TrackListChange<T> copyWithSourceId(TrackListChange<T> result, int sourceId) {
		TrackListChange<T> result2 = new TrackListChange<T>();
		synchronized (result) {
			result2.setLabel(result.getLabel());
			List<T> list = new ArrayList<>();
			list.addAll(result.getItems());
			for (MediaItem item : list) {
				item.setId(sourceId);
			}
			
			result2.setItems(Collections.unmodifiableList(list));
			result2.setTotal(result.getTotal());
			result2.setState(result.getState());
			result2.setTitle(result.getName());
		}
		
		return result2;
	}
	
	/**
	 * Builds a new list rather than appending to l1, so the list the TrackListChange held before
	 * is not modified in place.
	 */
	private static <T> List<T> concatLists(List<T> l1, List<? extends T> l2) {
		List<T> result0 = new ArrayList<>();
		result0.addAll(l1);
		result0.addAll(l2);
		return result0;
	}
	
	/**
	 * The total is refreshed first. The page is appended only when its offset equals the number of
	 * items held, so pages stay in order and duplicate or stale pages are dropped.
	 */
	static <T extends MediaItem> void applyResult(TrackListChange<T> result, Page<? extends T> page) {
		synchronized (result) {
			int previousTotal = result.getTotal();
			int previousOffset = result.getItems().size();
			int newTotal = page.getTotal();
			int newOffset = page.getOffset();
			if (previousTotal != newTotal) {
				result.setTotal(newTotal);
			}
			
			// Example: with 20 items held, a page at offset 20 with 20 items and total 50 gives 40
			// items and state 0; a page with 10 items and total 30 gives 30 items and state 2.
			if (previousOffset == newOffset) {
				List<? extends T> newItems = page.getItems();
				List<T> newItemList = concatLists(result.getItems(), newItems);
				result.setItems(newItemList);
				if (newItemList.size() == newTotal) {
					result.setState(2);
				} else {
					result.setState(0);
				}
			} else {
				result.setState(42);
			}
		}
	}
}
