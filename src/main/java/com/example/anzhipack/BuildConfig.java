package com.example.anzhipack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
