/*
 * Key strings for SharedPreferences entries, so MainActivity and other screens address the same
 * slots. MainActivity adds CUSTOM_BALANCE, NewBalance and MobileCoreBalance and subtracts
 * RedeemBalance to get the shown points. RateUs, EmailRegistration and GCM_REGISTERED act as flags
 * that are set true after the matching action or a confirmed post. Many fields are not final, so
 * reassigning one at runtime would change where that value is read and written.
 */
package com.talrivo.amazingtalktime;

public class SharedPreferenceKeys {

    /**
     * These five keys join the package name and suffix with no dot, unlike the keys below.
     */
    public static final String Name = "com.talrivo.amazingtalktimeRechargeName";
    public static final String Email = "com.talrivo.amazingtalktimeRechargeEmail";
    public static final String Network = "com.talrivo.amazingtalktimeRechargeNetwork";
            public static final String Mobile = "com.talrivo.amazingtalktimeRechargeMobile";
    public static final String State = "com.talrivo.amazingtalktimeRechargeState";


    public static final String DEVICE_REGISTERED="com.talrivo.amazingtalktimeDEVICE_REGISTERED";
    public static final String NOTIFICATION_COUNT="com.talrivo.amazingtalktimeNOTIFICATION_COUNT";
    public static String USERID="com.talrivo.amazingtalktime.USERID";
    /**
     * Holds the offerwall SDK's total credits, which setBalance overwrites rather than increases.
     */
    public static String NewBalance="com.talrivo.amazingtalktime.NewBalance";
    /**
     * updateRateUsBalance sets this to the fixed rating reward, replacing any earlier value.
     */
    public static String MobileCoreBalance="com.talrivo.amazingtalktime.MobileCoreBalance";
    public static String RedeemBalance="com.talrivo.amazingtalktime.RedeemBalance";
    public static String MobileCoreDate="com.talrivo.amazingtalktime.MobileCoreDate";
    public static String EmailRegistration="com.talrivo.amazingtalktime.EmailRegistration";
    public static String CUSTOM_BALANCE="com.talrivo.amazingtalktime.CUSTOM_BALANCE";
    public static String APPS_UPDATE="com.talrivo.amazingtalktime.APPS_UPDATE";
    public static String RateUs = "com.talrivo.amazingtalktime.RateUs";
    public static String SIM="com.talrivo.amazingtalktime.SIM";
    public static String Play2Win = "com.talrivo.amazingtalktime.Play2Win";
    public static String Swedish = "com.talrivo.amazingtalktime.Swedish";
    public static final String GCM_REGISTERED="com.talrivo.amazingtalktime.GCM_REGISTERED";


    public static String PackageName = "com.talrivo.amazingtalktime.PackageName";
}
