/*
 * Produces the seven header cells that label the schedule grid's columns: today and the next six
 * days, each with a short weekday name and a dd/MM date. onDataSetChanged rebuilds the list
 * through cargarHorario, and getViewAt renders each cell with the widget_grid_cabecera layout.
 * Column k is k days after today, the same stepping the grid cells use, so headers and cells line
 * up while both start from today.
 */
package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melderel.guia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectionProviderCabecera implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Holds exactly seven items after each cargarHorario; the heading view shows the weekday and
     * the content view shows the date.
     */
    private List<WidgetItem> mWidgetItems = new ArrayList<WidgetItem>();
    private Context context = null;

    public CollectionProviderCabecera(Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Both formats use the default locale, so weekday names follow the device language. Each step
     * formats the current day, upper-cases its first letter, adds a cell and then moves c one day
     * ahead; add rolls the month over, so 31/01 is followed by 01/02.
     */
    public void cargarHorario() {
        mWidgetItems.clear();
        SimpleDateFormat dateformatFecha = new SimpleDateFormat("dd/MM");
        SimpleDateFormat dateformatDia = new SimpleDateFormat("EE");
        Calendar c = Calendar.getInstance();
        Date fecha = new Date();
        c.setTime(fecha);
        String Dia = dateformatDia.format(c.getTime());
        // Only the first character changes: in an English locale "Mon" stays "Mon", and in a
        // Spanish one "lun." becomes "Lun.".
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        Dia = dateformatDia.format(c.getTime());
        Dia = Dia.substring(0, 1).toUpperCase() + Dia.substring(1);
        mWidgetItems.add(new WidgetItem(Dia, dateformatFecha.format(c.getTime())));
    }

    @Override
    public int getCount() {
        // Seven cells, from the last run of cargarHorario.
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_grid_cabecera);
        // position runs from 0 to 6 and equals the day offset from today.
        rv.setTextViewText(R.id.heading, mWidgetItems.get(position).item);
        rv.setTextViewText(R.id.content, mWidgetItems.get(position).hora);

        // Return the remote views object.
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Recomputed on every refresh so the headers follow the current date after midnight, not
        // the date when the factory was created.
        cargarHorario();
    }
}
