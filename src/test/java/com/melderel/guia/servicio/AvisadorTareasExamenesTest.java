/*
 * Fires the AvisadorTareasExamenes receiver by broadcast, as the alarm does, for a user whose
 * NativeStorage uid points at Firestore data. The user's configuration document holds the reminder
 * hour. Each check reads the notification posted under id 8974: the next exam, a task list, a
 * combined message, nothing, or an update notice when no uid is saved. usuario builds the data,
 * alarma sends one broadcast, and texto flattens the result for comparison.
 */
package com.melderel.guia.servicio;

import static com.melderel.guia.Datos.curso;
import static com.melderel.guia.Datos.doc;
import static com.melderel.guia.Datos.fecha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melderel.guia.Datos;
import com.melderel.guia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AvisadorTareasExamenesTest {

    /**
     * The notification manager's shadow keeps the posted notifications by id.
     */
    private final Context app = Datos.app();
    private final NotificationManager avisos =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A user whose active course has the subject Física, set to be reminded at hora. */
    private static DocumentReference usuario(String uid, String hora) {
        // Each call overwrites the saved uid, so the receiver reads the user created last.
        Datos.guarda("uid", uid);
        // A second, inactive course. Only c1, with activo true, holds subjects.
        doc(curso(uid, "otro"), "activo", false);
        DocumentReference curso = curso(uid, "c1");
        doc(curso, "activo", true);
        doc(curso.collection("asignaturas").document("a1"), "nombre", "Física");
        doc(curso.collection("asignaturas").document("a2"), "nombre", "Química");
        // The reminder hour is read from users/{uid}/configuration/conf as HH:mm.
        doc(FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("configuration").document("conf"),
                "horaNotificacion", hora, "sonido", 1L);
        return curso;
    }

    /**
     * ahora(0) is the current HH:mm, so the receiver's hour check matches. ahora(2) is two hours
     * off and must not match.
     */
    private static String ahora(int horas) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, horas);
        return new SimpleDateFormat("HH:mm").format(c.getTime());
    }

    /** The alarm's broadcast fires the receiver; the posted notification, or null. */
    private Notification alarma() throws InterruptedException {
        // Clearing first makes a broadcast that posts nothing return null, instead of an earlier
        // test step's notification.
        avisos.cancelAll();
        // Waits for the threads the receiver starts to read Firestore.
        Datos.esperandoHilos(() -> app.sendBroadcast(new Intent(app, AvisadorTareasExamenes.class)));
        return shadowOf(avisos).getNotification(8974);
    }

    /**
     * Title and text joined as "title: text".
     */
    private static String texto(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** At the set hour the next exam is announced; tapping opens the app. */
    @Test
    public void avisaDelProximoExamen() throws Exception {
        DocumentReference curso = usuario("av1", ahora(0));
        // The exam is three days ahead. The text shows day/month unpadded, and Calendar.MONTH
        // counts from 0, hence the +1.
        doc(curso.collection("exams").document("e1"), "asignatura", "a1",
                "fecha", fecha(3, 9, 0), "lugar", "Aula 3");

        Notification n = alarma();

        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals("Recuerda: " + dia.get(Calendar.DAY_OF_MONTH) + "/"
                + (dia.get(Calendar.MONTH) + 1) + " - Examen Física", texto(n));
        assertEquals("TaskExamsAlerts", n.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Tasks only, both, neither, another hour, and no uid. */
    @Test
    public void eligeElAvisoSegunLoPendiente() throws Exception {
        DocumentReference tareas = usuario("av2", ahora(0));
        // t1 and t2 are due in 2 and 5 days. The past task t3 and the past exam e1 must be
        // ignored, which leaves the tasks-only message with both subject names.
        doc(tareas.collection("tareas").document("t1"), "asignatura", "a1", "fecha", fecha(2, 0, 0));
        doc(tareas.collection("tareas").document("t2"), "asignatura", "a2", "fecha", fecha(5, 0, 0));
        doc(tareas.collection("tareas").document("t3"), "asignatura", "a1", "fecha", fecha(-2, 0, 0));
        doc(tareas.collection("exams").document("e1"), "asignatura", "a1", "fecha", fecha(-1, 0, 0));
        assertEquals("Recuerda: Tarea Física, Química...", texto(alarma()));

        // One future exam next to the future tasks switches to the combined message.
        doc(tareas.collection("exams").document("e2"), "asignatura", "a2", "fecha", fecha(1, 0, 0));
        assertEquals("Recuerda: Tienes exámenes y tareas pendientes", texto(alarma()));

        // A fresh user whose only task is past gets no notification.
        DocumentReference nada = usuario("av3", ahora(0));
        doc(nada.collection("tareas").document("t1"), "asignatura", "a1", "fecha", fecha(-1, 0, 0));
        assertNull(alarma());

        // The exam is pending, but the saved hour is two hours away, so nothing is posted.
        DocumentReference otraHora = usuario("av4", ahora(2));
        doc(otraHora.collection("exams").document("e1"), "asignatura", "a1", "fecha", fecha(3, 0, 0));
        assertNull(alarma());

        // Removing every NativeStorage value removes the uid. The receiver then posts the update
        // notice instead of reading Firestore.
        app.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("Aviso: La aplicación se ha actualizado: ábrela para seguir recibiendo tus avisos",
                texto(alarma()));
    }
}
