/*
 * Schedules the daily alarm that makes AvisadorTareasExamenes run. On each start command the
 * service reads the notification time saved under "NativeStorage". It finds the next time of day
 * that matches, in the future, and registers a repeating RTC_WAKEUP broadcast from that moment.
 * ReiniciaServicio restarts the service so that a changed time is scheduled again.
 */
package com.melderel.guia.servicio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GuiaDeEstudioBoot extends Service {
    public static final String TAG = "ServicioGuiaDeEstudioPRO";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String horaNotificacion = dameHoraNotificacion();

        // A missing time (default "") schedules nothing. The value must contain a colon, or
        // partesHora[1] throws.
        if (horaNotificacion != null && horaNotificacion.length() > 0) {
            String[] partesHora = horaNotificacion.split(":");
            int hora = Integer.parseInt(partesHora[0]);
            int minutos = Integer.parseInt(partesHora[1]);

            Calendar calendar = dameHoraActivacion(hora, minutos);

            // Obtenemos una referencia al servicio de alarmas
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Instanciamos un Intent para llamar al receiver (BroadcastReceiver)
            Intent intentToShoot = new Intent(this, AvisadorTareasExamenes.class);

            // Request code 0 and the same target give an identical PendingIntent on every start,
            // so setRepeating replaces the earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentToShoot, 0);

            Log.d("SERVICEBOOT", "Hola, soy el servicio y me he configurado para el " + calendar.get(Calendar.DAY_OF_MONTH) + " de " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " a las " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + " horas");

            // RTC_WAKEUP wakes the device; the alarm repeats every day after the first trigger.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SERVICEBOOT", "Servicio creado");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SERVICEBOOT", "Servicio destruido");
    }


    /**
     * Builds today's date at hora:minutos, taking seconds and milliseconds from the current time.
     * If that moment is not later than now, it moves one day ahead.
     */
    private Calendar dameHoraActivacion(int hora, int minutos) {
        Calendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(System.currentTimeMillis());

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR));
        calendar.set(Calendar.HOUR_OF_DAY, hora);
        calendar.set(Calendar.MINUTE, minutos);
        calendar.set(Calendar.SECOND, c2.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, c2.get(Calendar.MILLISECOND));
        calendar.set(Calendar.DAY_OF_MONTH, c2.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, c2.get(Calendar.MONTH));

        //si la hora actual es superior a la del evento, programamos para dentro de un día
        if (calendar.get(Calendar.HOUR_OF_DAY) < c2.get(Calendar.HOUR_OF_DAY))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Example at 10:15: a time of 09:00 or 10:15 moves to tomorrow, while 10:20 stays today.
        if (calendar.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY) && calendar.get(Calendar.MINUTE) <= c2.get(Calendar.MINUTE))
            calendar.add(Calendar.DAY_OF_YEAR, 1);


        return calendar;
    }

    private String dameHoraNotificacion() {
        String horaNotificacion;

        SharedPreferences preferences = getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
        // "" when the key is missing, which onStartCommand treats as nothing to schedule.
        horaNotificacion = preferences.getString("horaNotificacion", "");
        // Strips one quote at the start and one at the end, e.g. "\"09:00\"" becomes 09:00.
        horaNotificacion = horaNotificacion.replaceAll("^\"|\"$", ""); //Eliminamos los caracteres '"'

        Log.d("FIRESTORE", "horaNotificacion:success " + horaNotificacion);

        return horaNotificacion;

    }

}
