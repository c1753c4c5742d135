/*
 * Reads two device identifiers from system services for the rest of the app: the telephony device
 * id and the name of the first Google account.
 */
package com.talrivo.amazingtalktime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInformation {

    /**
     * Needs the READ_PHONE_STATE permission at run time.
     */
    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    // The device's first Google account, or "" when there is none
    public static String getEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : "";
    }
}
