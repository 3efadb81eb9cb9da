package com.nf.pay;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.0";
}
