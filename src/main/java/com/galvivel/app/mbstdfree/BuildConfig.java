package com.galvivel.app.mbstdfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
