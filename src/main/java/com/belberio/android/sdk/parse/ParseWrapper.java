package com.belberio.android.sdk.parse;

import bolts.Task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.belberio.android.sdk.parse.ads.model.RequestStatus;
import com.belberio.android.sdk.parse.ads.model.SplashAd;
import com.belberio.android.sdk.parse.ads.model.StatusHolder;
import com.belberio.android.sdk.parse.events.EventNames;
import com.belberio.android.sdk.parse.events.EventParams;
import com.belberio.android.sdk.parse.push.PushData;
import com.belberio.android.sdk.parse.utils.LocaleInfo;
import com.parse.ParseAnalytics;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Main entry point for {@link ParseInstallation} calls, as well as analytics tracking.
 */
public final class ParseWrapper
{
    /**
     * Set only by ParseWrapperBuilder.initialize; with() refuses to start once it is non-null, and
     * every static accessor throws while it is null.
     */
    static ParseWrapper instance;

    private final Context context;
    private final ParseInstallation installation;
    private final Store store;
    private EventNames parseApi;
    boolean enabled;

    private SplashAd currentPush;
    private String eventName;
    private String pushId;
    private String campaign;

    ParseWrapper(Application application, ParseInstallation installation, Store store,
            EventNames parseApi, boolean isEnabled)
    {
        this.context = application.getApplicationContext();
        this.installation = installation;
        this.store = store;
        this.parseApi = parseApi;
        this.enabled = isEnabled;
    }

    public static Task<Void> trackCampaign(String name, String medium, String source)
    {
        final Map<String, String> params = EventParams.buildParams(getContext());
        params.put("utmCampaign", name);
        params.put("utmMedium", medium);
        params.put("utmSource", source);
        return sendEvent(getParseApi().getInstallReferrerEvent(), params);
    }

    public static Task<Void> trackPushClick(PushData push)
    {
        // Stored before sending so that later splash events can attach this push id once the last
        // tracked event is "openNotificationDist".
        setPushId(push.getId());
        final Map<String, String> params = EventParams.buildEventParams(getContext(), "click");
        params.put("pushId", push.getId());
        return sendEvent(getParseApi().getPushNotificationEvent(), params);
    }

    public static Task<Void> validatePush(String pushId)
    {
        final Map<String, String> params = EventParams.buildEventParams(getContext(), "validate");
        params.put("pushId", pushId);
        return sendEvent(getParseApi().getPushNotificationEvent(), params);
    }

    public static Task<Void> trackDisplay(SplashAd advert)
    {
        return trackSplashEvent(advert, "display");
    }

    public static Task<Void> trackClick(SplashAd advert)
    {
        setCampaign(advert.getId());
        return trackSplashEvent(advert, "click");
    }

    public static Task<Void> trackDismiss(SplashAd advert)
    {
        return trackSplashEvent(advert, "dismiss");
    }

    public static Task<Void> trackEvent(String eventName)
    {
        // Recorded before sending; trackSplashEvent reads it to decide whether to add the push id.
        getInstance().eventName = eventName;
        final Map<String, String> params = EventParams.buildEventParams(getContext(), eventName);
        return sendEvent(getParseApi().getOpenAppEvent(), params);
    }

    private static Task<Void> trackSplashEvent(SplashAd advert, String action)
    {
        final Map<String, String> params = EventParams.buildEventParams(getContext(), action);
        params.put("splashId", advert.getId());
        params.put("source", advert.getSource());
        // The push id is attached only when the most recently tracked event is
        // "openNotificationDist", and it is still null if no push click was tracked.
        if ("openNotificationDist".equals(getEventName()))
        {
            params.put("pushId", getPushId());
        }
        return sendEvent(getParseApi().getSplashEvent(), params);
    }

    /**
     * Asks the Parse server's splash function for an ad. Once validated, the ad opens in the target
     * activity, unless the returned request has been set CANCELLED by then.
     */
    public static StatusHolder requestSplashAd(Activity activity, Class<? extends Activity> targetActivity)
    {
        final ValidationCallback callback = new ValidationCallback();
        callback.activityRef = new WeakReference<Activity>(activity);
        callback.pushStatus = new StatusHolder();
        callback.pushStatus.setStatus(RequestStatus.PENDING);
        callback.targetActivity = targetActivity;
        callback.allowTest = isEnabled();
        ParseCloud.callFunctionInBackground(getParseApi().getSplashEvent(), EventParams.buildParams(getContext()), callback);
        return callback.pushStatus;
    }

    public static Task<Void> sendEvent(String eventName, Map<String, String> params)
    {
        // Only params are checked; eventName is passed on unchanged.
        if (params == null)
        {
            throw new IllegalArgumentException("Params can't be null. Consider using logEvent(String) instead.");
        }
        return ParseAnalytics.trackEventInBackground(eventName, params);
    }

    /**
     * Begins a Builder Pattern to initialize ParseWrapper from a given context.
     *
     * @param context Application instance.
     * @return ParseWrapperBuilder object to initialize from.
     */
    public static ParseWrapperBuilder with(Application context)
    {
        // Only blocks a second start after initialize() has run, because that is where the
        // instance is set.
        if (instance != null)
        {
            throw new IllegalStateException("ParseWrapper is already initialized");
        }
        return new ParseWrapperBuilder(context);
    }

    /**
     * Retrieve the api (events tag) this ParseWrapper is configured for, for a given app.
     *
     * @return The api configuration.
     */
    public static EventNames getParseApi()
    {
        return getInstance().parseApi;
    }

    /**
     * Get the {@link Store} the application was downloaded from.
     *
     * @return Application's Store.
     */
    public static Store getStore()
    {
        return getInstance().store;
    }

    /**
     * Get current push displayed on screen, if any.
     *
     * @return The current push being displayed.
     */
    public static SplashAd getCurrentPush()
    {
        return getInstance().currentPush;
    }

    /**
     * Inform the wrapper of the push currently displayed on screen.
     *
     * @param advert The advert being displayed.
     */
    static void setCurrentPush(SplashAd advert)
    {
        getInstance().currentPush = advert;
    }

    /**
     * Clear references to current push.
     */
    public static void clearCurrentPush()
    {
        getInstance().currentPush = null;
    }

    private static void setCampaign(String campaignName)
    {
        getInstance().campaign = campaignName;
    }

    public static String getPushId()
    {
        return getInstance().pushId;
    }

    private static void setPushId(String pushId)
    {
        getInstance().pushId = pushId;
    }

    /**
     * Holds the latest event name that was tracked, if any.
     *
     * @return Name of the latest event being tracked.
     */
    public static String getEventName()
    {
        return getInstance().eventName;
    }

    private static Context getContext()
    {
        return getInstance().context;
    }

    /**
     * Every static accessor goes through here, so any tracking call before initialize throws
     * IllegalStateException instead of failing later on a null field.
     */
    private static ParseWrapper getInstance()
    {
        if (instance == null) throw new IllegalStateException(
                "ParseWrapper not initialized. Call ParseWrapper.with(Application).initialize(String, String) from your Application.onCreate()");
        return instance;
    }

    public static boolean isEnabled()
    {
        return getInstance().enabled;
    }

    /**
     * Build a list of tags based on package existence.
     *
     * @param ctx Context object to use to retrieve the packages
     * @return List of tag names for installed package
     */
    static List<String> collectInstalledChannels(Context ctx)
    {
        // A set, because several apps publish the same flag; the order of the returned list is not
        // defined.
        final HashSet<String> tags = new HashSet<String>();
        for (SupportedApp app : SupportedApp.values())
        {
            if (app.isInstalled(ctx)) Collections.addAll(tags, app.getFlags());
        }
        return new ArrayList<String>(tags);
    }

    /**
     * Sets the locale information for the current {@link ParseInstallation}.
     */
    static void updateLocale(ParseInstallation install)
    {
        final String language2 = LocaleInfo.getLanguage2();
        final String country2 = LocaleInfo.getCountry2();

        final String prevLanguage = install.getString("language");
        // Written when the stored value is absent or different, and left untouched when it is
        // equal.
        if (prevLanguage == null || !language2.equals(prevLanguage))
        {
            install.put("language", language2);
        }

        final String prevCountry = install.getString("country");
        if (prevCountry == null || !country2.equals(prevCountry))
        {
            install.put("country", country2);
        }
    }

    /**
     * Updates a list of channels to a ParseInstallation object.
     *
     * @param installation The installation object to set with the supplied channels.
     * @param channels The channels to set.
     * @return {@code boolean} based on whether the channels changed or not.
     */
    static boolean updateChannels(ParseInstallation installation, List<String> channels)
    {
        if (channels == null)
        {
            throw new IllegalArgumentException("Channels to use can't be null.");
        }
        // A missing list counts as empty, so an empty channel list against no stored list is no
        // change.
        List<String> previous = installation.getList("channels");
        if (previous == null)
        {
            previous = new ArrayList<String>();
        }
        boolean toSave = false;
        // Compares the two lists as sets, ignoring order and repeats: ["a","a"] and ["a"] count as
        // equal and nothing is written.
        if (!previous.containsAll(channels) || !channels.containsAll(previous))
        {
            installation.put("channels", channels);
            toSave = true;
        }
        return toSave;
    }
}
