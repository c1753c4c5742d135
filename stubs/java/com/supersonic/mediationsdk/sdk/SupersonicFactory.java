// Stand-in for the Supersonic ad SDK, which no registry serves: only what MainActivity calls (see README).
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static final Supersonic AGENT = new Supersonic();

    public static Supersonic getInstance() {
        return AGENT;
    }
}
