/*
 * Builds the cells of a seven-column schedule grid for an app widget. On each refresh,
 * onDataSetChanged calls cargarHorario, which reloads subjects and schedule entries for every
 * course id from getActiveWidgetCoursesIds. It then uses getHorariosDia to pick the entries that
 * fall on today and on each of the next six days. It lays them out row by row and pads days with
 * fewer entries with blank cells. getCount and getViewAt read that list, so the host sees the
 * result of the last refresh, and the list fields are state rebuilt on each refresh.
 */
package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melderel.guia.R;
import com.melderel.guia.database.DBHorario;
import com.melderel.guia.database.DBSubject;
import com.melderel.guia.database.FireStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Factory for the weekly grid: cells are stored row by row, seven per row, with one cell per day
 * for today and the next six days.
 */
public class CollectionProvider implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Grid cells in row-major order: index = row * 7 + day offset from today, so cell 9 is row 1,
     * two days ahead. Every pass of the row loop adds exactly seven, so the size is a multiple of
     * seven.
     */
    private List<WidgetItem> mWidgetItems = new ArrayList<WidgetItem>();
    /**
     * All schedule entries of the active courses, filled by loadCoursesData and filtered per day
     * by getHorariosDia.
     */
    private List<DBHorario> horario = new ArrayList<>();
    /**
     * Subjects of the active courses, used only to turn an entry's asignatura into a display name
     * through getSubjectName.
     */
    private List<DBSubject> subjects = new ArrayList<>();
    private Context context = null;
    private FireStore fireStore;



    public CollectionProvider(Context context, Intent intent) {
        this.context = context;
        fireStore = new FireStore(context);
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
     * Returns the entries that fall on the calendar day of cFecha, in the order of horario. A
     * repetitivo entry matches every date with the same weekday as its getCalendarFecha(0); any
     * other entry matches only when year and day-of-year are equal. A repeating entry dated on a
     * Monday appears in every Monday column, while a one-off entry on that Monday appears only in
     * that week's column. cFecha is only read, so the caller can keep advancing it.
     */
    private List<DBHorario> getHorariosDia(Calendar cFecha) {
        List<DBHorario> horariosDia = new ArrayList<>();
        int dow = cFecha.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < horario.size(); i++) {
            Calendar Fecha = horario.get(i).getCalendarFecha(0);
            if (horario.get(i).repetitivo && Fecha.get(Calendar.DAY_OF_WEEK) == dow) {
                horariosDia.add(horario.get(i));
            } else if (Fecha.get(Calendar.YEAR) == cFecha.get(Calendar.YEAR) && Fecha.get(Calendar.DAY_OF_YEAR) == cFecha.get(Calendar.DAY_OF_YEAR)) {
                horariosDia.add(horario.get(i));
            }
        }
        return horariosDia;
    }

    /**
     * Must run before the grid is built, since getSubjectName looks names up in subjects. Subjects
     * and entries from all active courses are merged course by course into single lists; with no
     * active courses both stay empty and the grid gets no cells.
     */
    private void loadCoursesData(){
        List<String> coursesIds = fireStore.getActiveWidgetCoursesIds();
        // Each refresh starts again, so entries are not repeated.
        subjects.clear();
        horario.clear();
        for (int i = 0; i<coursesIds.size();i++) {
            subjects.addAll(fireStore.getSubjects(coursesIds.get(i)));
            horario.addAll(fireStore.getSchedules(coursesIds.get(i)));
        }
    }

    public void cargarHorario() {
        loadCoursesData();
        mWidgetItems.clear();

        // maximo ends as the largest number of entries on any of the seven days, which is the
        // number of grid rows; day counts 2,0,1,1,1,1,1 give maximo 2 and 14 cells.
        int maximo = 0;
        Calendar cFecha = Calendar.getInstance();
        cFecha.setTime(new Date());
        // The first column is today, as in the header. The list names do not fix the weekday;
        // each column is simply one day later than the one before.
        List<DBHorario> horarioLunes = getHorariosDia(cFecha);
        if (horarioLunes.size() > maximo)
            maximo = horarioLunes.size();
        // Each add moves one day forward and rolls over month and year ends, so 31/01 is followed
        // by 01/02.
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioMartes = getHorariosDia(cFecha);
        if (horarioMartes.size() > maximo)
            maximo = horarioMartes.size();
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioMiercoles = getHorariosDia(cFecha);
        if (horarioMiercoles.size() > maximo)
            maximo = horarioMiercoles.size();
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioJueves = getHorariosDia(cFecha);
        if (horarioJueves.size() > maximo)
            maximo = horarioJueves.size();
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioViernes = getHorariosDia(cFecha);
        if (horarioViernes.size() > maximo)
            maximo = horarioViernes.size();
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioSabado = getHorariosDia(cFecha);
        if (horarioSabado.size() > maximo)
            maximo = horarioSabado.size();
        cFecha.add(Calendar.DAY_OF_MONTH, 1);
        List<DBHorario> horarioDomingo = getHorariosDia(cFecha);
        if (horarioDomingo.size() > maximo)
            maximo = horarioDomingo.size();
        // Row i takes the i-th entry of each day in column order. A day with fewer entries gets a
        // blank WidgetItem, so later cells stay in their column. With counts 2,0,1,1,1,1,1, row 1
        // has its first cell filled and six blanks.
        for (int i = 0; i < maximo; i++) {
            if (i < horarioLunes.size()) {
                String Hora = horarioLunes.get(i).getHora(0) + " - " + horarioLunes.get(i).getHora(1);
                // When the entry's two dates fall on different days of the year, the
                // getCalendarFecha(1) date is appended as dd/MM, so the cell reads the two getHora
                // texts joined by " - " and then " ( 15/03 )"; same-day entries show only the two
                // getHora texts.
                if (horarioLunes.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioLunes.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioLunes.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioLunes.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            // Same steps as the first column, applied to the second day; the blocks below repeat
            // them for the other five days, which keeps seven cells per row in day order.
            if (i < horarioMartes.size()) {
                String Hora = horarioMartes.get(i).getHora(0) + " - " + horarioMartes.get(i).getHora(1);
                if (horarioMartes.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioMartes.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioMartes.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioMartes.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            if (i < horarioMiercoles.size()) {
                String Hora = horarioMiercoles.get(i).getHora(0) + " - " + horarioMiercoles.get(i).getHora(1);
                if (horarioMiercoles.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioMiercoles.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioMiercoles.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioMiercoles.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            if (i < horarioJueves.size()) {
                String Hora = horarioJueves.get(i).getHora(0) + " - " + horarioJueves.get(i).getHora(1);
                if (horarioJueves.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioJueves.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioJueves.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioJueves.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            if (i < horarioViernes.size()) {
                String Hora = horarioViernes.get(i).getHora(0) + " - " + horarioViernes.get(i).getHora(1);
                if (horarioViernes.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioViernes.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioViernes.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioViernes.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            if (i < horarioSabado.size()) {
                String Hora = horarioSabado.get(i).getHora(0) + " - " + horarioSabado.get(i).getHora(1);
                if (horarioSabado.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioSabado.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioSabado.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioSabado.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
            if (i < horarioDomingo.size()) {
                String Hora = horarioDomingo.get(i).getHora(0) + " - " + horarioDomingo.get(i).getHora(1);
                if (horarioDomingo.get(i).getCalendarFecha(0).get(Calendar.DAY_OF_YEAR) != horarioDomingo.get(i).getCalendarFecha(1).get(Calendar.DAY_OF_YEAR)){
                    Hora += " ( " + new SimpleDateFormat("dd/MM").format(horarioDomingo.get(i).getCalendarFecha(1).getTime())+" )";
                }
                mWidgetItems.add(new WidgetItem(fireStore.getSubjectName(subjects, horarioDomingo.get(i).asignatura), Hora));
            }else{
                mWidgetItems.add(new WidgetItem("", ""));
            }
        }
    }

    @Override
    public int getCount() {
        // Seven times the row count from the last cargarHorario; zero before the first refresh or
        // when no entry falls in the week.
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_grid_item);
        // position is a row-major cell index; heading gets the subject name and content the time
        // text, and both are empty for padding cells.
        rv.setTextViewText(R.id.heading, mWidgetItems.get(position).item);
        rv.setTextViewText(R.id.content, mWidgetItems.get(position).hora);

        // Return the remote views object.
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the cell position, and hasStableIds reports these ids as stable across
        // refreshes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // The host calls this before reading the count and views again, so the whole grid is
        // rebuilt here from fresh data.
        cargarHorario();
    }
}
