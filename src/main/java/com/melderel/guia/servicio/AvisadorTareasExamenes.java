/*
 * Checks whether the app's notification time has come and, if so, posts one reminder about
 * upcoming exams and homework for the active course. The alarm set by GuiaDeEstudioBoot triggers
 * onReceive, which starts a worker thread. That thread reads the active course and the configured
 * time from FireStore, then loads the subjects, the next exam and the future tasks. It then picks
 * which message to show. The subjects field must be filled before dameExamenes and dameTareas run,
 * because both use it to turn subject ids into names.
 */
package com.melderel.guia.servicio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melderel.guia.R;
import com.melderel.guia.database.DBConfiguracion;
import com.melderel.guia.database.DBExamen;
import com.melderel.guia.database.DBSubject;
import com.melderel.guia.database.DBTareas;
import com.melderel.guia.database.FireStore;
import com.melderel.guia.utilidades.NotificacionesBarra;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AvisadorTareasExamenes extends BroadcastReceiver {
    private FireStore fireStore;
    List<DBSubject> subjects;

    private boolean permisoVibrar = true, permisoSonar = true, permisoNotificar = true;
    private String horaNotificar = "09:00";

    @Override
    public void onReceive(final Context cnx, Intent intent) {

        fireStore = new FireStore(cnx);
        // With no signed-in user id, the receiver posts only the update notice and returns before
        // any FireStore query.
        if (fireStore.uid.length() == 0) {
            new NotificacionesBarra(cnx).mensaje(cnx.getResources().getString(R.string.aviso), cnx.getResources().getString(R.string.app_updated_aviso), true, true);
            return;
        }

        // Tasks.await blocks and throws if called on the main thread, so all the queries run on
        // this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String activeCourse = getActiveCourse();
                // This must run before the time is parsed below, so that a stored horaNotificacion
                // replaces the "09:00" default.
                actualizaPermisos();

                if (permisoNotificar && activeCourse.length() > 0) {
                    Calendar c2 = GregorianCalendar.getInstance();

                    // The value is assumed to be "HH:MM" with a two-digit hour, e.g. "09:00" gives
                    // hora 9 and minutos 0.
                    int hora = Integer.parseInt(horaNotificar.substring(0, 2));
                    int minutos = Integer.parseInt(horaNotificar.substring(3, 5));

                    if (hora == c2.get(Calendar.HOUR_OF_DAY) && (minutos == c2.get(Calendar.MINUTE) || minutos <= c2.get(Calendar.MINUTE) + 5)) {

                        // Both helpers below read this list, so it has to be loaded first.
                        subjects = fireStore.getSubjects(activeCourse);
                        String[] datosExamen = dameExamenes(activeCourse);
                        String[] datosTareas = dameTareas(activeCourse);

                        // An exam alone shows its date and subject, homework alone shows its
                        // subject, and both show a combined text. With neither, no notification is
                        // posted.
                        if (datosExamen[0] != "" && datosTareas[0] == "") {
                            new NotificacionesBarra(cnx).mensaje(cnx.getResources().getString(R.string.recuerda), datosExamen[1] + " - " + cnx.getResources().getString(R.string.examen) + " " + datosExamen[0], permisoSonar, permisoVibrar);
                        } else if (datosExamen[0] == "" && datosTareas[0] != "") {
                            new NotificacionesBarra(cnx).mensaje(cnx.getResources().getString(R.string.recuerda), cnx.getResources().getString(R.string.tarea) + " " + datosTareas[0], permisoSonar, permisoVibrar);
                        } else if (datosExamen[0] != "" && datosTareas[0] != "") {
                            new NotificacionesBarra(cnx).mensaje(cnx.getResources().getString(R.string.recuerda), cnx.getResources().getString(R.string.examenes_tareas), permisoSonar, permisoVibrar);
                        }

                    }
                }


            }
        }).start();

    }

    /**
     * Every returned document overwrites the result, so the last id wins. A failed query or an
     * empty result gives "", which stops the reminder at the permisoNotificar check.
     */
    private String getActiveCourse() {
        String activeCourse = "";

        try {
            Task<QuerySnapshot> task = fireStore.getActiveCourse();
            for (QueryDocumentSnapshot document : Tasks.await(task)) {
                activeCourse = document.getId();
            }
        } catch (Exception e) {
            Log.w("FIRESTORE", "Error getting documents.", e);
        }
        return activeCourse;
    }

    /**
     * Each configuration document with a non-null time overrides the previous one. Errors are
     * logged and the current value is kept.
     */
    private void actualizaPermisos() {
        try {
            Task<QuerySnapshot> task = fireStore.getCollection(FireStore.Configuration);
            DBConfiguracion config;
            for (QueryDocumentSnapshot document : Tasks.await(task)) {
                config = document.toObject(DBConfiguracion.class);
                if (config.horaNotificacion != null) {
                    horaNotificar = config.horaNotificacion;
                }
            }
        } catch (Exception e) {
            Log.w("FIRESTORE", "Error getting documents.", e);
        }
    }

    // El metodo devuelve los datos de la proxima prueba si hubiere alguna
    private String[] dameExamenes(String activeCourse) {

        // Slots are subject name, "d/m" date and place. Empty strings mean no upcoming exam was
        // found.
        String[] datosExamen = {"", "", ""};

        Date fechaHoy = Calendar.getInstance().getTime();

        try {

            List<DBExamen> exams = fireStore.getExams(activeCourse);
            DBExamen examen = null;
            for (int i = 0; i < exams.size(); i++) {
                // Only exams strictly after the current moment count, and the earliest of these is
                // kept.
                if (fechaHoy.before(exams.get(i).getDateFecha())) {
                    if (examen != null) {
                        if (exams.get(i).getDateFecha().before(examen.getDateFecha()))
                            examen = exams.get(i);
                    } else
                        examen = exams.get(i);
                }
            }

            if (examen != null) {
                datosExamen[0] = fireStore.getSubjectName(subjects, examen.asignatura);

                String fechaExamen = examen.getFecha();
                // Formateamos fecha en dd/mm
                int dia = Integer.parseInt(fechaExamen.substring(8, 10));
                int mes = Integer.parseInt(fechaExamen.substring(5, 7));

                datosExamen[1] = dia + "/" + mes;
                datosExamen[2] = examen.lugar;

            }

        } catch (Exception e) {
            // Any failure returns whatever slots were already filled, so datosExamen[0] stays ""
            // unless the subject name was set first.
            e.toString();
        }
        return datosExamen;
    }

    // El metodo devuelve los datos de las tareas pendientes si hubiere alguna
    private String[] dameTareas(String activeCourse) {

        String[] datosTarea = {"", "", ""};

        Date fechaHoy = Calendar.getInstance().getTime();
        List<DBTareas> tareasFuturas = new ArrayList<>();
        try {
            // Future tasks keep the list order returned by getTasks. No sorting happens, so
            // "first" below means first in that order.
            List<DBTareas> tareas = fireStore.getTasks(activeCourse);
            for (int i = 0; i < tareas.size(); i++) {
                if (fechaHoy.before(tareas.get(i).getDateFecha())) {
                    tareasFuturas.add(tareas.get(i));
                }
            }

            if (tareasFuturas.size() == 0) {
                datosTarea[0] = "";
                return datosTarea;
            } else if (tareasFuturas.size() == 1) {
                datosTarea[0] = fireStore.getSubjectName(subjects, tareasFuturas.get(0).asignatura);

                String fechaTarea = tareasFuturas.get(0).fecha;
                // Formateamos fecha en dd/mm
                int dia = Integer.parseInt(fechaTarea.substring(8));
                int mes = Integer.parseInt(fechaTarea.substring(5, 7));

                datosTarea[1] = dia + "/" + mes;
                datosTarea[2] = tareasFuturas.get(0).descripcion;
            } else if (tareasFuturas.size() >= 2) {
                // With two or more tasks, only the first two subject names are joined and "..." is
                // appended. The date and description come from the first task.
                datosTarea[0] = fireStore.getSubjectName(subjects, tareasFuturas.get(0).asignatura) + ", " + fireStore.getSubjectName(subjects, tareasFuturas.get(1).asignatura) + "...";
                String fechaTarea = tareasFuturas.get(0).fecha;
                // Formateamos fecha en dd/mm
                int dia = Integer.parseInt(fechaTarea.substring(8));
                int mes = Integer.parseInt(fechaTarea.substring(5, 7));
                datosTarea[1] = dia + "/" + mes;
                datosTarea[2] = tareasFuturas.get(0).descripcion;
            }

        } catch (Exception e) {
            e.toString();
        }
        return datosTarea;
    }

}
