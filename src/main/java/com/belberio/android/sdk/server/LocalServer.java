/*
 * Embedded HTTP server that answers the musicnetwork v1 routes. The constructor builds the
 * HttpCore processor, the service and the route registry; start then runs the accept loop on the
 * calling thread until stop clears running and closes the socket. Each accepted socket goes to a
 * new ConnectionHandler thread, which reads httpService and httpContext directly, so those fields
 * are shared across all connection threads.
 */
package com.belberio.android.sdk.server;

import android.content.Context;
import android.util.Log;

import com.belberio.android.sdk.net.server.command.InvalidQueryCommandHandler;
import com.belberio.android.sdk.net.server.command.library.album.AlbumAllCommandHandler;
import com.belberio.android.sdk.net.server.command.library.album.AlbumArtCommandHandler;
import com.belberio.android.sdk.net.server.command.library.album.AlbumCommandHandler;
import com.belberio.android.sdk.net.server.command.library.album.AlbumTracksCommandHandler;
import com.belberio.android.sdk.net.server.command.library.artist.ArtistAlbumsCommandHandler;
import com.belberio.android.sdk.net.server.command.library.artist.ArtistAllCommandHandler;
import com.belberio.android.sdk.net.server.command.library.artist.ArtistArtCommandHandler;
import com.belberio.android.sdk.net.server.command.library.artist.ArtistCommandHandler;
import com.belberio.android.sdk.net.server.command.library.artist.ArtistTracksCommandHandler;
import com.belberio.android.sdk.net.server.command.library.playlist.PlaylistAllCommandHandler;
import com.belberio.android.sdk.net.server.command.library.playlist.PlaylistArtCommandHandler;
import com.belberio.android.sdk.net.server.command.library.playlist.PlaylistCommandHandler;
import com.belberio.android.sdk.net.server.command.library.playlist.PlaylistTracksCommandHandler;
import com.belberio.android.sdk.net.server.command.library.search.SearchAlbumCommandHandler;
import com.belberio.android.sdk.net.server.command.library.search.SearchArtistCommandHandler;
import com.belberio.android.sdk.net.server.command.library.search.SearchPlaylistCommandHandler;
import com.belberio.android.sdk.net.server.command.library.search.SearchTrackCommandHandler;
import com.belberio.android.sdk.net.server.command.library.track.TrackAllCommandHandler;
import com.belberio.android.sdk.net.server.command.library.track.TrackArtCommandHandler;
import com.belberio.android.sdk.net.server.command.library.track.TrackCommandHandler;
import com.belberio.android.sdk.net.server.command.library.track.TrackStreamCommandHandler;
import com.belberio.android.sdk.net.server.command.library.user.UserCommandHandler;
import com.belberio.android.sdk.net.server.handler.RequestHandlerRegistry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class LocalServer {
	/**
	 * Volatile because stop writes it from another thread while acceptLoop reads it on each pass.
	 */
	public volatile boolean running = false;
	/**
	 * Read when acceptLoop binds, so a change takes effect only on the next start; binding to 0
	 * lets the system pick a free port.
	 */
	public int port = 0;

	/**
	 * Set by acceptLoop and cleared in its finally block; stop closes it to break out of a
	 * blocking accept.
	 */
	private ServerSocket serverSocket;

	private Context context = null;

	private BasicHttpProcessor processor = null;
	BasicHttpContext httpContext = null;
	HttpService httpService = null;
	private RequestHandlerRegistry handlerResolver = null;

	/**
	 * Runs on the thread that called start and returns only after the loop ends or binding fails.
	 */
	private void acceptLoop() {
		try {
			serverSocket = new ServerSocket();
			// Address reuse lets a restart bind the same port while an earlier socket is still in
			// TIME_WAIT.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
			Log.d("Server", "server start : " + this);
			// running is checked only between accepts, so clearing it alone does not wake a
			// blocked accept; stop also closes the socket for that.
			while (running) {
				try {
					Socket socket;
					socket = serverSocket.accept();
					( new ConnectionHandler(LocalServer.this, socket) ).start();

				} catch (IOException e) {
					// When stop closes the socket, accept throws here; the exception is printed
					// and the loop ends because running is now false. Other accept errors are
					// printed and the loop goes on.
					e.printStackTrace();
				}
			}
			serverSocket.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared even on failure, so a later stop finds no socket to close.
			serverSocket = null;
		}

		Log.d("Server", "server stop : " + this);

	}

	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * Builds everything before start. The context argument is handed to every handler at
	 * registration, so a later setContext does not reach them.
	 */
	public LocalServer(final Context context, int port) {
		this.setContext(context);

		this.port = port;

		processor = new BasicHttpProcessor();
		httpContext = new BasicHttpContext();

		// These interceptors add standard response headers such as Date, content length or
		// chunking, and Connection to each response.
		processor.addInterceptor(new ResponseDate());
		processor.addInterceptor(new ResponseServer());
		processor.addInterceptor(new ResponseContent());
		processor.addInterceptor(new ResponseConnControl());

		// DefaultConnectionReuseStrategy may allow keep-alive, but ConnectionHandler handles one
		// request per connection before shutting it down.
		httpService = new HttpService(processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());

		handlerResolver = new RequestHandlerRegistry();

		// All routes share the /musicnetwork/v1/ prefix, the same prefix the model classes' load
		// methods use when building cover and stream paths.
		handlerResolver.register("/musicnetwork/v1/user/", new UserCommandHandler(context));

		handlerResolver.register("/musicnetwork/v1/track/{id}/stream", new TrackStreamCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/track/{id}/art", new TrackArtCommandHandler(context));

		// tracks
		handlerResolver.register("/musicnetwork/v1/track/tracks", new TrackAllCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/track/", new TrackCommandHandler(context));

		// artists
		handlerResolver.register("/musicnetwork/v1/artist/{id}/albums", new ArtistAlbumsCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/artist/{id}/tracks", new ArtistTracksCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/artist/{id}/art", new ArtistArtCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/artist/artists", new ArtistAllCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/artist/", new ArtistCommandHandler(context));

		// albums
		handlerResolver.register("/musicnetwork/v1/album/{id}/tracks", new AlbumTracksCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/album/{id}/art", new AlbumArtCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/album/albums", new AlbumAllCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/album/", new AlbumCommandHandler(context));

		// playlists
		handlerResolver.register("/musicnetwork/v1/playlist/{id}/tracks", new PlaylistTracksCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/playlist/{id}/art", new PlaylistArtCommandHandler(context));

		handlerResolver.register("/musicnetwork/v1/playlist/playlists", new PlaylistAllCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/playlist/", new PlaylistCommandHandler(context));

		// search
		handlerResolver.register("/musicnetwork/v1/search/track", new SearchTrackCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/search/album", new SearchAlbumCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/search/artist", new SearchArtistCommandHandler(context));
		handlerResolver.register("/musicnetwork/v1/search/playlist", new SearchPlaylistCommandHandler(context));

		// The "*" pattern, registered last, maps to InvalidQueryCommandHandler.
		handlerResolver.register("*", new InvalidQueryCommandHandler(context));

		httpService.setHandlerResolver(handlerResolver);
	}

	/**
	 * Blocks the caller until stop is called from another thread or binding fails.
	 */
	public void start() {
		Log.d("Server", "startServer");
		running = true;
		acceptLoop();
	}

	/**
	 * Clears running first so the loop accepts nothing more, then closes the socket to interrupt a
	 * blocked accept; while serverSocket is still null, only the flag changes.
	 */
	public void stop() {
		Log.d("Server", "stopServer");
		running = false;
		if (serverSocket != null) {
			Log.d("Server", "server should stop : " + this);
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Log.d("Server", "server stop (2) : " + this);
	}

}
