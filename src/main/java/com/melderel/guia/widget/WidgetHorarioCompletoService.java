package com.melderel.guia.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The service used to display the day headers of the schedule.
 */
public class WidgetHorarioCompletoService extends RemoteViewsService {

    /**
     * A new header factory is made on each bind, using the application context.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CollectionProviderCabecera(getApplicationContext(), intent);
    }
}
