/*
 * Posts a notification that, when tapped, opens HomeScreen in a freshly cleared task and then
 * removes itself.
 */
package com.example.rima.craftwomen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationGenerator {
    /**
     * A fixed id means each call replaces the earlier notification instead of adding another.
     */
    private static final int NOTIFICATION_ID_OPEN_ACTIVITY = 4;


    // Shows a notification that opens the home screen in a fresh task
    public static void openActivityNotification(Context context) {
        NotificationCompat.Builder nc = new NotificationCompat.Builder(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context,  HomeScreen.class);
        // The NEW_TASK and CLEAR_TASK flags together drop any existing task, so HomeScreen opens
        // as its only screen.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and updates its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nc.setContentIntent(pendingIntent);
        nc.setSmallIcon(R.mipmap.craft);
        nc.setAutoCancel(true);
        nc.setContentTitle("New product craft");
        nc.setContentText("Click please");
        nm.notify(NOTIFICATION_ID_OPEN_ACTIVITY, nc.build());


    }}
