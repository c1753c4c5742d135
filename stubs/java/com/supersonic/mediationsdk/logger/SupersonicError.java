// Stand-in for the Supersonic ad SDK, which no registry serves: only what MainActivity calls (see README).
package com.supersonic.mediationsdk.logger;

/**
 * No getters for code or message, unlike the SDK class.
 */
public class SupersonicError {
    private final int errorCode;
    private final String errorMessage;

    public SupersonicError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
