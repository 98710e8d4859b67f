package com.belberio.android.sdk.parse;

/**
 * Constants for different stores application can be downloaded from.
 */
public enum Store
{
    /**
     * The identifier becomes an installation channel through ParseWrapperBuilder. The base URL
     * ends in a query parameter, so an app's package name is appended as is.
     */
    GOOGLE_PLAY("android-play", "https://play.google.com/store/apps/details?id="),
    AMAZON("android-amazon", "http://www.amazon.com/gp/mas/dl/android?p=");

    private final String identifier;
    private final String baseUrl;

    Store(String identifier, String baseUrl)
    {
        this.identifier = identifier;
        this.baseUrl = baseUrl;
    }

    /**
     * Gets the Store identifier, typically used as a channel name.
     *
     * @return The Store channel identifier.
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * Gets the Store's base url, ready to be concatenated by an app id to show page within Store app.
     *
     * @return Base url for Store.
     */
    public String getBaseUrl()
    {
        return baseUrl;
    }
}
