/*
 * Collects shared keys and settings as public static fields: server path fragments, string keys,
 * ad endpoint paths, mobile operator names and keys grouped under the jokes heading. Only
 * PLAY_SERVICES_RESOLUTION_REQUEST and PROPERTY_REG_ID are final; any class can reassign every
 * other field at run time, and each later reader sees the new value. In this document the same
 * string often plays several roles: token, ad_type, imp_click, download and typeOfNotification
 * name preference entries, imp_click and download also name table columns, and message names a
 * push payload field. Changing a value changes all of those uses at once.
 */
package com.evvevio.app.utils;

public class Constants {

    /**
     * A static final int set from a literal is a compile-time constant, so classes that use it
     * copy the value in and must be recompiled if it changes.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Also a compile-time constant, for the same reason as the request code above.
     */
    public static final String PROPERTY_REG_ID = "registration_id";


    /**
     * Unlike the paths below, this one has no leading "/".
     */
    public static String GetApplication = "Application/GetApplication";


    /**
     * Not final, so assigning Url anywhere changes what every later reader gets. It differs from
     * the url key below only in letter case.
     */
    public static String Url = "https://backend.example/"; // main url
    /**
     * Each of these path fragments begins with "/", and deleteWallet also ends with one.
     */
    public static String registration = "/register";
    public static String verifyotp = "/registerVerify";
    public static String login = "/userlogin";
    public static String debit = "/debit";
    public static String credit = "/credit";
    public static String getAllrechargeHistory = "/getAllRecharge";
    public static String createWallet = "/walletCreate";
    public static String getAllWallet = "/getAllWallet";
    public static String deleteWallet = "/cancel_wallet_request/";
    public static String gettask = "/real_click_report_tabwise";
    public static String getuserdata = "/getBalance";
    public static String activenotification = "/admin/activeNotifications";
    public static String activePersoanlMsg = "/admin/activeMessages";
    public static String deletePersoanlMsg = "/admin/message/";
    public static String getEarningReport = "/earning_report";
    public static String getVideo = "/admin/video";
    public static String getChatRoom = "/chat/getUserConversation";
    public static String chateplay = "/chat/replyUser";
    public static String forgetPwd = "/request_forgot_password";
    public static String newpassword = "/set_new_password";
    public static String getDownline = "/getDownLine";
    /**
     * From here the values are plain key strings. Most match their field name, but some differ,
     * such as confirmpass, which holds "c_pass".
     */
    public static String username = "user_name";
    public static String mobileno = "mobile_no";
    public static String password = "password";
    public static String confirmpass = "c_pass";
    public static String refrell_code = "refrell_code";
    public static String gcm_id = "gcm_id";
    /**
     * j_id in the jokes group holds the same "id" string, so both name the same key.
     */
    public static String id = "id";
    public static String balance = "balance";
    public static String task = "task";
    /**
     * InstallAppReceiver reads imp_click both as a tab table column and as a preference that must
     * hold an integer.
     */
    public static String imp_click = "imp_click";
    public static String task_no = "task_no";
    public static String imp_download = "imp_download";
    /**
     * GcmIntentService reads the stored token under this key.
     */
    public static String token = "token";
    public static String detail = "detail";
    public static String wallet_name = "wallet_name";
    public static String transaction_amount = "transaction_amount";
    public static String transaction_date = "transaction_date";
    public static String admin_charge = "admin_charge";
    public static String reference_no = "reference_no";
    public static String title = "title";
    public static String otp = "otp";
    public static String key1 = "tab1";
    public static String key2 = "tab2";
    public static String key3 = "tab3";
    public static String key4 = "tab4";
    public static String key5 = "tab5";
    public static String keyother = "tabOther";
    public static String tab_1 = "tab_1";
    public static String tab_2 = "tab_2";
    public static String tab_3 = "tab_3";
    public static String tab_4 = "tab_4";
    public static String tab_5 = "tab_5";
    public static String date = "date";
    public static String time = "time";
    public static String user_id = "user_id";
    public static String operator = "operator";
    public static String amount = "amount";
    public static String remarks = "remarks";
    public static String response_id = "response_id";
    public static String status = "status";
    public static String refund_date = "refund_date";
    public static String refund_time = "refund_time";
    public static String click = "click";
    public static String impression = "impression";
    /**
     * Like imp_click, used both as a tab table column and as a preference holding a download
     * count.
     */
    public static String download = "download";
    public static String total = "total";
    public static String right = "right";
    public static String fake = "fake";
    public static String remaining = "remaining";
    public static String earning = "earning";
    public static String down_earning = "down_earning";
    public static String recharge = "recharge";
    public static String paytm = "paytm";
    public static String balance_variation = "balance_variation";
    public static String final_balance = "final_balance";
    public static String name = "name";
    public static String image = "image";
    public static String url = "url";
    /**
     * InstallAppReceiver reports an ad install only when Utils.getPref returns non-null for this
     * key.
     */
    public static String ad_type = "ad_type";
    public static String type = "type";
    public static String tab_id = "tab_id";
    public static String view_time = "view_time";
    public static String timestamp = "timestamp";
    public static String unique_id = "unique_id";
    public static String total_joining = "total_joining";
    public static String flag = "flag";
    public static String version = "version";
    /**
     * GcmIntentService picks the notification text out of the push payload by this key.
     */
    public static String message = "message";
    public static String msg = "msg";
    public static String user_type = "user_type";
    public static String datetime = "datetime";
    public static String data = "data";
    public static String banner = "banner";
    public static String fullscreen = "fullscreen";
    public static String min_ad_second = "min_ad_second";
    public static String max_ad_second = "max_ad_second";
    public static String mob_imei = "mob_imei";
    public static String mob_imei2 = "mob_imei2";
    public static String key = "key";
    public static String second = "second";
    public static String package_name = "package_name";
    public static String app_name = "app_name";
    public static String code = "code";
    public static String advertising_id = "advertising_id";
    public static String hardware = "hardware";
    public static String serial = "serial";
    public static String device_id = "device_id";
    public static String mac_address = "mac_address";
    public static String device_name = "device_name";
    public static String current_click = "current_click";
    public static String max_click = "max_click";


    /* ****** Ads api *********** */
    public static String impression_view = "Impression/impression_view";
    public static String advertise_view = "Credit/advertise_view";
    public static String advertise_fack_view = "Credit/advertise_fack_view";
    public static String AdsDownloadApplication = "Application/AdsDownloadApplication";
    /**
     * Holds "package", not the "package_name" string of package_name.
     */
    public static String ads_package_name = "package";
    public static String ads_app_name = "ads_app_name";


    /* ****** GCM sender id and operators ***** */

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Each operator constant holds its own field name as its value.
     */
    public static String AIRTEL = "AIRTEL";
    public static String VODAFONE = "VODAFONE";
    public static String IDEA = "IDEA";
    public static String TATAINDICOM = "TATAINDICOM";
    public static String TATADOCOMO = "TATADOCOMO";
    public static String UNINOR = "UNINOR";
    public static String BSNL = "BSNL";
    public static String AIRCEL = "AIRCEL";
    public static String VIDEOCON = "VIDEOCON";
    public static String MTS = "MTS";


    /****** Jokes **********/

    public static String j_id = "id";
    public static String cat_id = "cat_id";
    public static String update_id = "update_id";
    public static String cat_name = "cat_name";
    public static String virtual_cat_id = "virtual_cat_id";
    public static String task_detail = "task_detail";
    public static String task_no_checker = "task_no_checker";
    public static String month = "month";
    public static String day = "day";
    public static String holiday = "holiday";
    public static String comment = "comment";
    /**
     * GcmIntentService stores "1", "2" or "3" here, the kind of the last push notification it
     * handled.
     */
    public static String typeOfNotification = "typeOfNotification";
    public static String referral_code = "referral_code";
    public static String jokes_id = "jokes_id";
    public static String jokes = "jokes";


}
