package com.priralio.onyard.application;

/**
 * Settings fixed per build environment.
 */
public final class EnvironmentConstants {

    private EnvironmentConstants() {
    }

    /**
     * Log mode of this (production) build.
     */
    public static final OnYard.LogMode LOG_MODE = OnYard.LogMode.RELEASE;
}
