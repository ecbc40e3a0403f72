/*
 * Hands the tasks widget collection a CollectionProviderTareas built from the application context
 * and the request intent.
 */
package com.melderel.guia.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetTareasService extends RemoteViewsService {



    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
       return new CollectionProviderTareas(getApplicationContext(), intent);
    }



}
