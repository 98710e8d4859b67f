package com.belberio.android.sdk.network.api;

import com.belberio.android.sdk.net.server.error.CustomHttpException;
import com.belberio.android.sdk.net.server.error.HttpException;
import com.belberio.android.sdk.net.server.error.client.BadRequestException;
import com.belberio.android.sdk.net.server.error.client.ForbiddenException;
import com.belberio.android.sdk.net.server.error.client.MethodNotAllowedException;
import com.belberio.android.sdk.net.server.error.client.NotFoundException;
import com.belberio.android.sdk.net.server.error.client.UnauthorizedException;
import com.belberio.android.sdk.net.server.error.server.InternalServerErrorException;
import com.belberio.android.sdk.net.server.error.server.NotImplementedException;
import com.belberio.android.sdk.net.server.error.server.ServiceUnavailableException;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Base callback that converts a failed request into an {@link HttpException}
 * handed to onError.
 */
public abstract class ApiCallback<T> implements Callback<T>
{
	/**
	 * Maps the HTTP status of the failed request to an exception.
	 * Without a response, an "UnknownError" with code 600 is reported.
	 *
	 * @param retrofitError Retrofit error
	 */
	@Override
	public void failure(RetrofitError retrofitError)
	{
		// Every failure ends in exactly one onError call; success stays with the subclass.
		HttpException apiException;
		try
		{
			// A network or I/O failure has no response, so this throws and falls to the catch
			// below.
			int code = retrofitError.getResponse().getStatus();
			String message = retrofitError.getMessage();
			// Only the status codes listed in toApiException get dedicated types, and those drop
			// the message.
			apiException = toApiException(code, message);
		} catch (Exception e)
		{
			// 600 lies outside the HTTP status range, so it cannot clash with a real server
			// status.
			apiException = new CustomHttpException("UnknownError", 600);
		}

		onError(apiException);
	}

	/**
	 * Converting http statusCode to {@link HttpException}
	 *
	 * @param code    Http Response status
	 * @param message error message
	 * @return {@link HttpException}
	 */
	private static HttpException toApiException(int code, String message)
	{
		// For example, 404 becomes NotFoundException, while 502 becomes CustomHttpException with
		// the Retrofit message and code 502.
		switch (code)
		{
			case 400:
				return new BadRequestException();
			case 401:
				return new UnauthorizedException();
			case 403:
				return new ForbiddenException();
			case 404:
				return new NotFoundException();
			case 405:
				return new MethodNotAllowedException();
			case 500:
				return new InternalServerErrorException();
			case 501:
				return new NotImplementedException();
			case 503:
				return new ServiceUnavailableException();
			default:
				return new CustomHttpException(message, code);
		}
	}

	/**
	 * Receives the mapped exception, or the 600 "UnknownError" one when no response was available.
	 */
	public abstract void onError(HttpException httpException);
}
