package com.privalix.passengerclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
