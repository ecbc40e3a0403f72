/*
 * Refreshes every tasks widget instance by giving it a layout whose stackTareas collection is
 * filled by WidgetTareasService. When that collection has no items, empty_view_tareas is shown in
 * its place.
 */
package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melderel.guia.R;

public class WidgetTareas extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        final int N = appWidgetIds.length;

        // Each widget id gets its own RemoteViews, and that widget is updated right away.
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Se construye la vista de lista del widget
            RemoteViews updateViews = updateWidgetListView(context, appWidgetId);

            appWidgetManager.updateAppWidget(appWidgetId, updateViews);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_tareas);

        Intent svcIntent = new Intent(context, WidgetTareasService.class);

        // The widget id goes along to the service so the factory can tell which instance it
        // serves.
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Encoding the extras into the data URI makes intents for different widget ids compare as
        // distinct, so the system does not reuse one adapter for all of them.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.stackTareas, svcIntent);

        // Empty view si no hay eventos
        remoteViews.setEmptyView(R.id.stackTareas, R.id.empty_view_tareas);

        return remoteViews;
    }

}
