/*
 * Turns a Volley failure into a user-facing message from the app's string resources. getMessage
 * checks the error kind in a fixed order, and for server-side failures it hands off to
 * handleServerError, which reads the HTTP status from the attached response.
 */
package com.privalix.passenger.core;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privalix.passengerclient.R;

/**
 * @Description 对于volley通信异常时提示信息的各种处理器
 */
public class ZLVolleyError {
    /** TAG **/
    private static final String tag = "ZLVolleyError";

    public static String getMessage(VolleyError verror, Context context) {
        String error = "";
        // TimeoutError is tested first, then server errors, then network errors; any other
        // VolleyError falls through to generic_error.
        if (verror instanceof TimeoutError)
            error = context.getResources().getString(R.string.generic_server_down);
        else if (isServerProblem(verror))
            error = handleServerError(verror, context);
        else if (isNetworkProblem(verror))
            error = context.getResources().getString(R.string.no_internet);
        else
            error = context.getResources().getString(R.string.generic_error);
        return error;
    }

    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    public static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    public static String handleServerError(Object err, Context context) {
        // The cast throws ClassCastException for anything that is not a VolleyError, so callers
        // must pass one.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        String str = "";
        // A ServerError or AuthFailureError with no attached response gets generic_error.
        if (response == null) {
            str = context.getResources().getString(R.string.generic_error);
        } else {
            // For 404, 422 and 401 the error's own message is shown, or an empty string when it
            // has none; any other status, e.g. 500, yields generic_server_down.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    str = error.getMessage() == null ? "" : error.getMessage();
                    break;
                default:
                    str = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        }
        return str;
    }
}
