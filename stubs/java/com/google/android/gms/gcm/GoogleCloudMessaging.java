// Stand-in for Google Play services and GCM, which can't be had here: only what the app calls (see README).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    // A new registration id each time, made on this machine
    public String register(String... senderIds) throws IOException {
        // The sender ids are ignored, where GCM binds its id to them.
        return UUID.randomUUID().toString();
    }

    // The type a message intent carries; a regular message when it carries none
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
