/*
 * Builds the text rows for a widget list that shows the schedule entries of the day held in
 * WidgetHorarioReceiver.diaActual. Each time the widget asks for a refresh through
 * onDataSetChanged, the subjects and schedules of the active widget courses are reloaded from
 * FireStore. The schedules are then filtered to that day, and each entry becomes a string with the
 * subject name, a line break and the start-end time. getCount and getViewAt only read the static
 * mWidgetItems list, so they show whatever the last load produced.
 */
package com.melderel.guia.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melderel.guia.database.DBHorario;
import com.melderel.guia.database.DBSubject;
import com.melderel.guia.database.FireStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adaptador para proveer los datos para la ListView del widget.
 */
public class WidgetHorarioSmallList implements RemoteViewsService.RemoteViewsFactory
{
    /**
     * Static, so it is shared by every factory instance; each load replaces it with a new list
     * instead of clearing it.
     */
    public static List<String> mWidgetItems = new ArrayList<>();
    private List<DBSubject> subjects = new ArrayList<>();
    private List<DBHorario> schedules = new ArrayList<>();
    private Context context = null;
    private FireStore fireStore;


    /**
     * The context is kept for building RemoteViews and is also used to create the FireStore access
     * object.
     */
    public WidgetHorarioSmallList(Context context, Intent intent) {
        this.context = context;
        fireStore = new FireStore(context);
    }

    /**
     * Devuelve los elementos concretos (de la lista) para un día en concreto
     * */
    public static  List<DBHorario> getHorariosDia(Calendar dia, List<DBHorario> horarios){
        List<DBHorario> resultados= new ArrayList<>();
        // Weekday of the requested day, compared below with each repeating entry's start weekday.
        int diafecha = dia.get(Calendar.DAY_OF_WEEK);
        for (int j = 0; j < horarios.size(); j++)
        {
            Calendar calInicio = horarios.get(j).getCalendarFecha(0);
            // Repeating entries match on weekday alone, so one starting on a Monday matches every
            // Monday. Other entries must match both year and day of year.
            if(horarios.get(j).repetitivo && calInicio.get(Calendar.DAY_OF_WEEK) == diafecha){
                resultados.add(horarios.get(j));
            }else if(calInicio.get(Calendar.YEAR) == dia.get(Calendar.YEAR) && calInicio.get(Calendar.DAY_OF_YEAR) == dia.get(Calendar.DAY_OF_YEAR)){
                resultados.add(horarios.get(j));}

        }
        return resultados;
    }

    /**
     * Carga los datos en las listas en base a los cursos
     * */
    private void loadCoursesData() {
        List<String> cursosActivos = fireStore.getActiveWidgetCoursesIds();

        // Both lists are emptied before refilling so that repeated refreshes do not accumulate
        // duplicates.
        subjects.clear();
        schedules.clear();
        for(int c=0;c<cursosActivos.size();c++){
         subjects.addAll(fireStore.getSubjects(cursosActivos.get(c)));
         schedules.addAll(fireStore.getSchedules(cursosActivos.get(c)));
        }

        String fecha;
        String nombre;


        mWidgetItems = new ArrayList<>();

        // If no day has been set, mWidgetItems stays empty and the widget shows no rows.
        if(WidgetHorarioReceiver.diaActual!=null){
            List<DBHorario> horariosDia = getHorariosDia(WidgetHorarioReceiver.diaActual,schedules);
            for (int i = 0; i < horariosDia.size(); i++)
            {
                // The platform line separator splits each row into a subject line and a time line.
                nombre = fireStore.getSubjectName(subjects,horariosDia.get(i).asignatura) + System.getProperty("line.separator");
                fecha = nombre + horariosDia.get(i).getHora(0) + " - " + horariosDia.get(i).getHora(1);
                // Only day of year is compared. For example, a start on 10 March at 22:00 and an
                // end on 11 March at 01:00 appends " ( 11/03 )".
                if(horariosDia.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horariosDia.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR))
                    fecha += " ( " + new SimpleDateFormat("dd/MM").format(horariosDia.get(i).getCalendarFecha(1).getTime()) + " )";
                mWidgetItems.add(fecha);
            }
        }
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDataSetChanged()
    {
        // The widget framework calls this before reading rows, so all data loading happens here.
        loadCoursesData();
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public int getCount()
    {
        // The row count is read from the shared list built by the last load.
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position)
    {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);

        remoteView.setTextViewText(android.R.id.text1, mWidgetItems.get(position));

        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // Returning null lets the framework use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as the id, which is consistent with hasStableIds returning true.
        return position;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }
}
