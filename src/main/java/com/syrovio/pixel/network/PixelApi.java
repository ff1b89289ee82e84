/*
 * Builds GET URLs for the pixel server and sends them with Volley. Each fetch merges the common
 * query parameters with its own, appends them to the base address and gives request a wrapper
 * callback. Volley's listeners feed that wrapper the raw reply, which it parses with Gson into a
 * model before calling the caller's ResultCallback asynchronously.
 */
package com.syrovio.pixel.network;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syrovio.pixel.model.PixmapDetailResponse;
import com.syrovio.pixel.model.Response;
import com.syrovio.pixel.model.TemplateListResponse;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Set;

public final class PixelApi {
    /**
     * Parameters sent on every request: platform, client version and the device language, which is
     * read again on each call.
     */
    private static ContentValues commonParams() {
        ContentValues params = new ContentValues();
        params.put("system", "android");
        params.put("version", "1.0.1");
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }

    /**
     * The server addresses can be pointed elsewhere (a local test server) with the system
     * properties pixel.api.url and pixel.cdn.url.
     */
    private static String apiUrl() {
        return System.getProperty("pixel.api.url", "http://203.0.113.10/");
    }

    public static String buildResourceUrl(String key) {
        return System.getProperty("pixel.cdn.url", "http://cdn.pixel.example/") + key;
    }

    private static String appendParams(String url, ContentValues params) {
        Set<String> keys = params.keySet();
        StringBuilder builder = new StringBuilder("?");
        for (String key : keys) {
            builder.append(key + "=" + params.get(key) + "&");
        }
        // Drops the trailing '&': {a=1, b=2} first becomes '?a=1&b=2&', then '?a=1&b=2'. The
        // common parameters guarantee that at least one '&' is present.
        builder.deleteCharAt(builder.lastIndexOf("&"));
        return url + builder.toString();
    }

    public static void fetchTemplateList(Context context, String stamp, ResultCallback<TemplateListResponse> callback) {
        ContentValues params = new ContentValues(commonParams());
        params.put("target", "old");
        // Without a stamp, the request carries no stamp parameter at all.
        if (stamp != null) {
            params.put("stamp", stamp);
        }
        String url = appendParams(apiUrl() + "indexTempleteList.htm", params);
        PixelApi.request(context, url, new TemplateListCallback(callback));
    }

    /**
     * Returns the query parameters it sent, not the result, which arrives later through the
     * callback.
     */
    public static ContentValues fetchPixmapDetail(Context context, String id, ResultCallback<PixmapDetailResponse> callback) {
        ContentValues params = new ContentValues(commonParams());
        params.put("unionid", id);
        String bodyUrl = apiUrl() + "pixmapDetail.htm";
        PixelApi.request(context, appendParams(bodyUrl, params), new PixmapDetailCallback(callback));
        return params;
    }

    static <T> T parseJson(String json, Class<? extends Response> clazz) {
        return (T) new Gson().fromJson(json, clazz);
    }

    /**
     * Creates a new request queue on each call. Success and failure both route into the same
     * wrapper callback.
     */
    private static void request(Context context, String url, ResultCallback<String> callback) {
        Volley.newRequestQueue(context).add(
                new StringRequest(
                        Request.Method.GET,
                        url,
                        new SuccessListener(callback),
                        new ErrorListener(callback)));
    }
}
