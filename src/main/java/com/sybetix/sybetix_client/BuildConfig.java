package com.sybetix.sybetix_client;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
