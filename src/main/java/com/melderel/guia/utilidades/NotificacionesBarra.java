package com.melderel.guia.utilidades;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melderel.guia.MainActivity;
import com.melderel.guia.R;

/**
 * Posts a notification that opens MainActivity when tapped.
 */
public class NotificacionesBarra {

    /**
     * Fixed id: each new message replaces the previous one instead of stacking.
     */
    int FM_NOTIFICATION_ID = 8974;

    private Context cnx = null;


    //  constructor de la clase
    public NotificacionesBarra(Context cnx) {
        this.cnx = cnx;
    }

    public void mensaje(String titulo, String mensaje, boolean sonar, boolean vibrar) {
        // Vibration: no delay, 100 ms on, 200 ms off, 100 ms on.
        long[] pattern = {0, 100, 200, 100};
        NotificationCompat.Builder notificacionN = new NotificationCompat.Builder(cnx);

        notificacionN
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(0xFF123456);


        if (sonar) {
            Uri sonidoNotificacion = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificacionN.setSound(sonidoNotificacion);
        }


        if (vibrar)
            notificacionN.setVibrate(pattern);

        // Creamos el Intent asociado a la notificacion
        Intent notificationIntent = new Intent(cnx, MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent and updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(cnx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                /* Obtenemos una referencia al manejador del servicio de notificaciones */
        NotificationManager notificationManager = (NotificationManager) cnx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Asociamos el Intent con un PendingIntent
        notificacionN.setContentIntent(contentIntent);

        // From Android O a notification without a channel is not shown, and sound and vibration
        // come from the channel, so sonar and vibrar only take effect below O. Creating an
        // existing channel id again does not reset its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = cnx.getResources().getString(R.string.notifications_text);
            NotificationChannel notificationChannel = new NotificationChannel("TaskExamsAlerts", name, NotificationManager.IMPORTANCE_HIGH);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(notificationChannel);
            notificacionN.setChannelId("TaskExamsAlerts");
        }

        // Entregamos la notificacion a la barra de notificaciones
        notificationManager.notify(FM_NOTIFICATION_ID, notificacionN.build());
    }

}
