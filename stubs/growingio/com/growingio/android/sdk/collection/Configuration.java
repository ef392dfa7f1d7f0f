/*
 * Stand-in for the GrowingIO SDK's start-up Configuration. The stand-in records nothing, so the
 * options are accepted and not kept.
 */
package com.growingio.android.sdk.collection;

public class Configuration {

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
