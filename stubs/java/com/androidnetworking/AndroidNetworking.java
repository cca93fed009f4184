/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * here serves. Only the members that the app calls: a JSON POST, sent off the main thread, whose
 * reply reaches the listener on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Nothing to set up: each request opens its own connection. */
    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
