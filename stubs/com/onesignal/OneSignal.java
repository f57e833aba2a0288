package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK. There is no push service: it keeps what it is given
 * (the app id, the display option and the handler) and delivers nothing.
 */
public class OneSignal {
    public static String appId;
    public static OSInFocusDisplayOption inFocusDisplaying;
    public static boolean unsubscribeWhenNotificationsAreDisabled;
    public static NotificationReceivedHandler notificationReceivedHandler;
    public static boolean started;

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
        appId = oneSignalAppId;
    }

    public static Builder getCurrentOrNewInitBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplaying = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            notificationReceivedHandler = handler;
            return this;
        }

        public void init() {
            started = true;
        }
    }
}
