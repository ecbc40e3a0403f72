/*
 * Feeds a stack of task cards to an app widget. On each refresh, onDataSetChanged calls loadData,
 * which gathers subjects and tasks from every active widget course through FireStore. loadData
 * turns each task into a TareaItem holding the subject name, a formatted date and the description.
 * getCount and getViewAt then serve one card per task with the widget_stack_tarea layout.
 */
package com.melderel.guia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melderel.guia.R;
import com.melderel.guia.database.DBSubject;
import com.melderel.guia.database.DBTareas;
import com.melderel.guia.database.FireStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollectionProviderTareas implements RemoteViewsService.RemoteViewsFactory {

    /**
     * One entry per task, in the order the courses and their tasks were loaded; rebuilt whole on
     * every refresh.
     */
    private List<TareaItem> mWidgetItems = new ArrayList<TareaItem>();
    private List<DBSubject> subjects = new ArrayList<>();
    private List<DBTareas> tasks = new ArrayList<>();
    private Context context = null;
    private FireStore fireStore;

    public CollectionProviderTareas(Context context, Intent intent) {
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

    private void loadData() {
        List<String> coursesIds = fireStore.getActiveWidgetCoursesIds();
        // Each refresh starts again, so tasks are not repeated and deleted ones go.
        subjects.clear();
        tasks.clear();
        mWidgetItems.clear();
        for (int i = 0; i < coursesIds.size(); i++) {
            subjects.addAll(fireStore.getSubjects(coursesIds.get(i)));
            tasks.addAll(fireStore.getTasks(coursesIds.get(i)));
        }

        // The shown date is one day after the task's calendar date, in dd/MM/yyyy; a calendar at
        // 31/12 of one year is shown as 01/01 of the next, since add rolls over month and year.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
        for (int i = 0; i < tasks.size(); i++) {
            Calendar c = tasks.get(i).getCalendarFecha();
            c.add(Calendar.DAY_OF_MONTH, 1);
            String Fecha = dateformat.format(c.getTime());
            // getSubjectName looks the task's asignatura up in subjects, so the course loop above
            // must finish before this one.
            mWidgetItems.add(new TareaItem(fireStore.getSubjectName(subjects, tasks.get(i).asignatura), Fecha, tasks.get(i).descripcion));
        }
    }

    @Override
    public int getCount() {
        return mWidgetItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_stack_tarea);
        // Each card shows the subject, the description and the date built in loadData for that
        // position.
        rv.setTextViewText(R.id.textAsignatura, mWidgetItems.get(position).asignatura);
        rv.setTextViewText(R.id.textDescripcion, mWidgetItems.get(position).descripcion);
        rv.setTextViewText(R.id.fechaEntrega, mWidgetItems.get(position).fechaEntrega);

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
        // Rebuilds the card list before the host asks for the count and views again.
        loadData();
    }
}
