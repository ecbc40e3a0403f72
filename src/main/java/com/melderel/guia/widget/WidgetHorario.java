/*
 * Drives a day-by-day schedule widget with buttons that step to the next or previous day. onUpdate
 * resets the shared date WidgetHorarioReceiver.diaActual to today and sets the title from it. It
 * wires both buttons to broadcasts whose actions WidgetHorarioReceiver checks, and binds
 * horarioList to WidgetHorarioService. The static helpers are shared with that receiver, so both
 * paths build the same title and buttons and push views through pushWidgetUpdate.
 */
package com.melderel.guia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melderel.guia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetHorario extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // ENlazar el boton al PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.diaMas, buildButtonDiaMasPendingIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.diaMenos, buildButtonDiaMenosPendingIntent(context));

        // Each update returns to today, dropping any steps taken with the buttons; diaActual must
        // be set before getTitle, which reads it.
        Calendar Fecha = Calendar.getInstance();
        Fecha.setTime(new Date());
        WidgetHorarioReceiver.diaActual = Fecha;
        remoteViews.setTextViewText(R.id.title, getTitle());
        // Asignar el adaptador para el listview, crear el Intent.
        Intent intent = new Intent(context, WidgetHorarioService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);
        // Situar los datos del widget en el intent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.horarioList, intent);
        // Actualizar el widget.
        pushWidgetUpdate(context, remoteViews, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    /**
     * Both buttons use request code 0; their intents differ by action, which keeps the two
     * PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes an existing one.
     */
    public static PendingIntent buildButtonDiaMenosPendingIntent(Context context) {
        final Intent onClickIntent = new Intent();
        onClickIntent.setAction(WidgetUtils.WIDGET_DIAMENOS_ACTION);
        return PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent buildButtonDiaMasPendingIntent(Context context) {
        final Intent onClickIntent = new Intent();
        onClickIntent.setAction(WidgetUtils.WIDGET_DIAMAS_ACTION);
        // Construir el PendingIntent y devolverlo.
        return PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Gives the full weekday name with its first letter upper-cased, a line break, then the dd/MM
     * date of diaActual, for example "Monday" above "15/03". diaActual must be non-null.
     */
    public static CharSequence getTitle() {
        SimpleDateFormat dateformatDia = new SimpleDateFormat("EEEE");
        SimpleDateFormat dateformatFecha = new SimpleDateFormat("dd/MM");
        String diaText = dateformatDia.format(WidgetHorarioReceiver.diaActual.getTime());
        diaText = diaText.substring(0, 1).toUpperCase() + diaText.substring(1);
        return diaText + System.getProperty("line.separator") + dateformatFecha.format(WidgetHorarioReceiver.diaActual.getTime());
    }


    /**
     * Notifies the list first, so its factory refreshes its data, and then applies rv through the
     * ComponentName, which sets it on every instance of WidgetHorario rather than only on
     * widgetIds.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews rv, int[] widgetIds) {
        ComponentName myWidget = new ComponentName(context, WidgetHorario.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Notificar al AppWidgetManager sobre el cambio en los datos.
        manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.horarioList);
        manager.updateAppWidget(myWidget, rv);
    }


}
