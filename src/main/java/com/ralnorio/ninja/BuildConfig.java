package com.ralnorio.ninja;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
