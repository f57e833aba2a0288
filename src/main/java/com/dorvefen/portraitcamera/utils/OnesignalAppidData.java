/*
 * Fetches OneSignal app ids from Glob.onesignalurl on a background thread, stores them in shared
 * preferences, and then initialises the OneSignal SDK with the stored id. Notifications are not
 * displayed while the app is in focus, and the device unsubscribes when notifications are
 * disabled. The received-notification handler does nothing. Initialisation happens only when the
 * response parses as a JSON array.
 */
package com.dorvefen.portraitcamera.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.dorvefen.portraitcamera.View.Glob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnesignalAppidData extends AsyncTask<Void, Void, Void> {

    Context context;
    NetworkUtility networkUtility;
    PreferenceUtility preferenceUtility;
    String jsonStr = null;

    public OnesignalAppidData(Context context) {
        this.context = context;
        networkUtility = new NetworkUtility(context);
        preferenceUtility = new PreferenceUtility(context);

    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (networkUtility.isNetwork()) {
            HttpHandler httpHandler = new HttpHandler();
            jsonStr = httpHandler.makeServiceCall(Glob.onesignalurl);
            try {
                if (jsonStr != null) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Every entry writes the same key, so only the last entry's oneSignalAppID
                    // remains. An empty array stores nothing and leaves any earlier stored id in
                    // place.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        String oneSignalAppID = jObject.getString("oneSignalAppID");
                        preferenceUtility.setOnesignal_Appid(oneSignalAppID);
                    }
                    // The id is read back from preferences rather than from the loop, so an id
                    // stored by an earlier run is used when the array is empty.
                    OneSignal.init(context, "REMOTE", preferenceUtility.getOnesignal_Appid());
                    OneSignal.getCurrentOrNewInitBuilder().inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                            .unsubscribeWhenNotificationsAreDisabled(true)
                            .setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
                                @Override
                                public void notificationReceived(OSNotification osNotification) {

                                }
                            }).init();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
