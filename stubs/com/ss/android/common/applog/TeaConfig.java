package com.ss.android.common.applog;

/**
 * STAND-IN for the analytics agent's configuration (the agent can't be had here): what
 * TeaConfigBuilder was given.
 */
public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
