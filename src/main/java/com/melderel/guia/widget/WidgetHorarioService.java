package com.melderel.guia.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The service used to display the schedule list of the widget.
 */
public class WidgetHorarioService extends RemoteViewsService {

    /**
     * A new list factory is made on each bind, using the application context.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetHorarioSmallList(getApplicationContext(), intent);
    }
}
