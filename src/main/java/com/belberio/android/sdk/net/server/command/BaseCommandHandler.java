/*
 * Turns an HTTP request into a media library lookup and writes the result back as the response.
 * handle parses the request URI and calls the subclass's answer with the shared MediaLibrary
 * instance. It then picks the response from the result's type, wrapping a List in a page object
 * first. Any RuntimeException while answering or paging becomes a 400 with no body. The static
 * helpers parameter, id and ids read query and path values for subclasses, so their parse errors
 * also end in that 400.
 */
package com.belberio.android.sdk.net.server.command;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;

public abstract class BaseCommandHandler implements CommandHandler {
	protected String name = "CommonCommandHandler";
	protected Context context = null;

	public BaseCommandHandler(Context context, String name) {
		super();
		this.context = context;
		this.name = name;
	}

	/**
	 * What the request asks for: a List goes out as a page {"data", "total", "offset"} cut by the
	 * "offset" and "limit" parameters, a File or an InputStream as its bytes, anything else as
	 * JSON; null answers 404.
	 */
	protected abstract Object answer(MediaLibrary library, Uri uri);

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
		Uri uri = Uri.parse(request.getRequestLine().getUri());
		Object answer;

		try {
			answer = answer(MediaLibrary.getInstance(context), uri);

			if (answer instanceof List) {
				List<?> items = (List<?>) answer;
				// The offset is capped at the list size, so with 10 items offset=20 gives an empty
				// page at offset 10; a negative offset makes subList throw and answers 400.
				int offset = Math.min(Integer.parseInt(parameter(uri, "offset", "0")), items.size());
				// With no limit the page runs to the end; with 10 items, offset=4 and limit=3,
				// data holds items 4 to 6 while total stays 10.
				int limit = Integer.parseInt(parameter(uri, "limit", String.valueOf(items.size())));
				Map<String, Object> page = new HashMap<String, Object>();
				page.put("data", items.subList(offset, Math.min(items.size(), offset + limit)));
				page.put("total", items.size());
				page.put("offset", offset);
				answer = page;
			}
		} catch (RuntimeException e) {
			// A malformed id, offset or limit.
			e.printStackTrace();
			response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
			return;
		}

		if (answer == null) {
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		} else if (answer instanceof File) {
			response.setEntity(new FileEntity((File) answer, ContentType.DEFAULT_BINARY));
		} else if (answer instanceof InputStream) {
			response.setEntity(new InputStreamEntity((InputStream) answer, ContentType.DEFAULT_BINARY));
		} else {
			response.setEntity(new StringEntity(new Gson().toJson(answer), ContentType.APPLICATION_JSON));
		}
	}

	protected static String parameter(Uri uri, String key, String defaultValue) {
		String value = uri.getQueryParameter(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * The {id} of the path, e.g. 12 for /musicnetwork/v1/album/12/tracks.
	 */
	protected static long id(Uri uri) {
		// A path with fewer than four segments, or a non-numeric fourth one, throws here, and
		// handle answers 400.
		return Long.parseLong(uri.getPathSegments().get(3));
	}

	/**
	 * The "ids" parameter, e.g. "3,5,8"; null (all) when there is none.
	 */
	protected static List<Long> ids(Uri uri) {
		List<Long> ids = null;
		// A part that is empty or not a number, as in "3,,5" or "ids=", fails Long.valueOf and
		// answers 400, so only an absent parameter means all.
		if (uri.getQueryParameter("ids") != null) {
			ids = new ArrayList<Long>();
			for (String id : uri.getQueryParameter("ids").split(",")) {
				ids.add(Long.valueOf(id));
			}
		}
		return ids;
	}
}
