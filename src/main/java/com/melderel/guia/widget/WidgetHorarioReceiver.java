/*
 * Handles the next-day and previous-day button broadcasts of the schedule widget. The static
 * diaActual is the date the widget shows; WidgetHorario resets it on each update and reads it for
 * the title. onReceive moves it one day for the matching action and sets the title and button
 * wiring again. It then rebinds the list to WidgetHorarioService and pushes the new views through
 * WidgetHorario.pushWidgetUpdate.
 */
package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melderel.guia.R;

import java.util.Calendar;
import java.util.Date;

public class WidgetHorarioReceiver extends BroadcastReceiver {

    /**
     * Shared by the provider and this receiver and kept only in memory, so it is null until one of
     * them sets it in the current process.
     */
    static public Calendar diaActual; //Fecha actual

    @Override
    public void onReceive(Context context, final Intent intent) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Calendar Fecha = Calendar.getInstance();
        // Falls back to today when no update has set the date in this process.
        if (diaActual == null) {
            Fecha.setTime(new Date());
            WidgetHorarioReceiver.diaActual = Fecha;
        }
        // Asignar el adaptador para el listview, crear el Intent.
        Intent svcIntent = new Intent(context, WidgetHorarioService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
        // Situar los datos del widget en el intent.
        intent.putExtra("Random",Math.random()*1000);
        svcIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        if (intent.getAction().equals(WidgetUtils.WIDGET_DIAMAS_ACTION)) {
            WidgetHorarioReceiver.diaActual.add(Calendar.DAY_OF_MONTH, 1);
            // The title and both buttons are set again because this new RemoteViews replaces the
            // whole layout when it is pushed.
            remoteViews.setTextViewText(R.id.title, getTitle());
            remoteViews.setOnClickPendingIntent(R.id.diaMas, WidgetHorario.buildButtonDiaMasPendingIntent(context));
            remoteViews.setOnClickPendingIntent(R.id.diaMenos, WidgetHorario.buildButtonDiaMenosPendingIntent(context));
        } else if (intent.getAction().equals(WidgetUtils.WIDGET_DIAMENOS_ACTION)) {
            WidgetHorarioReceiver.diaActual.add(Calendar.DAY_OF_MONTH, -1);
            remoteViews.setTextViewText(R.id.title, getTitle());
            remoteViews.setOnClickPendingIntent(R.id.diaMenos, WidgetHorario.buildButtonDiaMenosPendingIntent(context));
            remoteViews.setOnClickPendingIntent(R.id.diaMas, WidgetHorario.buildButtonDiaMasPendingIntent(context));
        }
        remoteViews.setRemoteAdapter(R.id.horarioList, svcIntent);
        // Actualizar el widget
        WidgetHorario.pushWidgetUpdate(context.getApplicationContext(), remoteViews, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
    }

    private CharSequence getTitle() {
        return WidgetHorario.getTitle();
    }


}
