package com.valderia.com.net;

import com.google.gson.Gson;

/**
 * The one Gson instance for request bodies and replies; field names are used as they are.
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
