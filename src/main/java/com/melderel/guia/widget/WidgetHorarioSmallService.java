/*
 * Supplies the widget's list adapter by returning a CollectionProvider built from the application
 * context and the incoming intent.
 */
package com.melderel.guia.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Service para la lista del widget.
 * */
public class WidgetHorarioSmallService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent)
    {
        return new CollectionProvider(getApplicationContext(), intent);
    }
}
