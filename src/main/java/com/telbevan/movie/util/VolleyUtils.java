package com.telbevan.movie.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the app. Requests for AppUrls.BASE_Url go to the API address kept
 * in preferences under PREF_API_URL (by default AppUrls.BASE_Url itself).
 */
public class VolleyUtils {

    public static final String PREF_API_URL = "apiUrl";

    private static RequestQueue sRequestQueue;
    /**
     * Used until the first getInstance call reads the preference.
     */
    private static String sApiUrl = AppUrls.BASE_Url;

    public static synchronized RequestQueue getInstance(Context context) {
        // Read on every call. The queue is built once, but the rewriter reads sApiUrl per request,
        // so a changed preference reaches later requests.
        sApiUrl = PrefUtil.get(context, PREF_API_URL, AppUrls.BASE_Url);
        if (sRequestQueue == null) {
            // The application context keeps the long-lived queue from holding an activity.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                    new HurlStack(new HurlStack.UrlRewriter() {
                        @Override
                        public String rewriteUrl(String originalUrl) {
                            // URLs for other hosts, such as thumbnails, pass through unchanged.
                            if (originalUrl == null || !originalUrl.startsWith(AppUrls.BASE_Url)) {
                                return originalUrl;
                            }
                            // Only the prefix is swapped: BASE_Url + "search?q=x" becomes sApiUrl
                            // + "search?q=x".
                            return sApiUrl + originalUrl.substring(AppUrls.BASE_Url.length());
                        }
                    }));
        }
        return sRequestQueue;
    }
}
