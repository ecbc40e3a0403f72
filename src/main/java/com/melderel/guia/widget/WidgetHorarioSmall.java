package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melderel.guia.R;

/**
 * Each widget instance has two adapters: the schedule grid and the header grid above it.
 */
public class WidgetHorarioSmall extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        // One RemoteViews per id, so each instance's adapter intents carry that instance's own id.
        for (int i = 0; i < N; i++) {
            RemoteViews rm = updateWidgetListView(context, appWidgetIds[i]);
            appWidgetManager.updateAppWidget(appWidgetIds[i], rm);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private RemoteViews updateWidgetListView(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context
                .getPackageName(), R.layout.widget_small);
        // Asignar el adaptador para el listview, crear el Intent.
        Intent intent = new Intent(context, WidgetHorarioSmallService.class);
        // The id extra ends up in the data URI below, so intents for different widgets stay
        // distinct.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Situar los datos del widget en el intent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.gridHorario, intent);

        // La cadena dada para "setEmptyView" se muestra cuando la list vista esta vacia.
        remoteViews.setEmptyView(R.id.gridHorario, R.id.empty_Horario);

        final Intent cabeceraIntent = new Intent(context, WidgetHorarioCompletoService.class);
        cabeceraIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The header intent copies its data URI from the schedule intent. The two adapter intents
        // are told apart by their target service.
        cabeceraIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.gridCabeceraHorario, cabeceraIntent);
        // La cadena dada para "setEmptyView" se muestra cuando la list vista esta vacia.
        remoteViews.setEmptyView(R.id.gridCabeceraHorario, R.id.empty_view);
        return remoteViews;
    }
}
