/*
 * Static Android helpers: locking the screen to its current orientation, hiding or showing the
 * soft keyboard, and posting a single notification that opens a given activity.
 */
package miridex.szinreszin.new_version.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import miridex.szinreszin.R;

public class Utils {

    /**
     * Pins the activity to the orientation it shows now. Landscape with rotation 0 or 90 gives
     * LANDSCAPE and otherwise REVERSE_LANDSCAPE; portrait with rotation 0 or 270 gives PORTRAIT
     * and otherwise REVERSE_PORTRAIT. Any other configuration gives NOSENSOR, and a missing window
     * manager leaves the orientation unchanged.
     */
    public static void lockOrientation(AppCompatActivity appCompatActivity) {
        WindowManager windowManager = (WindowManager) appCompatActivity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = appCompatActivity.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        }
        appCompatActivity.setRequestedOrientation(orientation);
    }

    /**
     * A null view or a missing input manager makes this a no-op; the keyboard is closed for the
     * window the view belongs to.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Uses toggleSoftInput with SHOW_FORCED rather than targeting a specific view, so it needs no
     * focused field.
     */
    public static void showSoftKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void notifyUser(String title, String message, AppCompatActivity appCompatActivity, Class _class) {
        // The Notification object is only used to build the sound-plus-vibrate defaults bitmask.
        Notification notification = new Notification();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        Notification.Builder builder = new Notification.Builder(appCompatActivity)
                .setDefaults(notification.defaults)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(appCompatActivity, _class);
        intent.setAction(Intent.ACTION_MAIN);
        // SINGLE_TOP means that when the target activity is already on top, it receives the intent
        // instead of a new copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0 are used on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(appCompatActivity, 0, intent, 0);

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) appCompatActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) return;

        // Notification.Builder.build() was added in API 16, so older releases fall back to
        // getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // The fixed id 1 means each call replaces the previous notification posted here.
            notificationManager.notify(1, builder.getNotification());
        } else {
            notificationManager.notify(1, builder.build());
        }
    }
}
