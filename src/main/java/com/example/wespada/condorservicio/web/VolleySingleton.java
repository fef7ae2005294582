/*
 * Every request in the app goes through the one queue that getInstance creates lazily. Later calls
 * ignore their context argument.
 */
package com.example.wespada.condorservicio.web;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app, built on the application context.
 */
public final class VolleySingleton {

    private static VolleySingleton singleton;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the long-lived queue from holding on to whichever activity
        // made the first call.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling first at the same time can't build two queues.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (singleton == null) {
            singleton = new VolleySingleton(context);
        }
        return singleton;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }
}
