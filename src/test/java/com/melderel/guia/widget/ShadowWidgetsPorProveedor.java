package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric shadows updateAppWidget for ids but not for a provider, which
 * WidgetHorario.pushWidgetUpdate uses: this hands it on to the provider's widget ids, as the
 * launcher does.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetsPorProveedor extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
