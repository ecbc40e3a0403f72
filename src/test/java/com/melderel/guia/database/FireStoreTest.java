/*
 * Writes documents into the in-memory Firestore under users/{uid}/cursos, then reads them back
 * through FireStore. It checks how each field maps onto the DB classes, plus the widget course
 * filter and the subject name lookup. Reads run inside Datos.enHilo because they block, and an
 * assertion failure on that thread is reported by enHilo's own check. The second test shows that
 * an unsaved uid gives empty results, and that one document which fails to map ends the subject
 * list.
 */
package com.melderel.guia.database;

import static com.melderel.guia.Datos.curso;
import static com.melderel.guia.Datos.doc;
import static com.melderel.guia.Datos.enHilo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderel.guia.Datos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FireStoreTest {

    /** The user's documents, read through FireStore, come back as the DB classes. */
    @Test
    public void leeLosDocumentosDelUsuario() throws Exception {
        Datos.guarda("uid", "fs1");
        // The course filter must follow activoWidget alone. c3 has no activo field yet is
        // returned, c2 is left out, and the order is the order written.
        doc(curso("fs1", "c1"), "activo", true, "activoWidget", true);
        doc(curso("fs1", "c2"), "activo", false, "activoWidget", false);
        doc(curso("fs1", "c3"), "activoWidget", true);
        // rama is stored as a Long and read as an int. nota is a double.
        doc(curso("fs1", "c1").collection("asignaturas").document("a1"),
                "nombre", "Física", "rama", 2L, "profesores", Arrays.asList("Ana"), "nota", 7.5);
        // Start and end carry a literal 'Z'. getHora(0) and getHora(1) give their HH:mm as
        // written, with no zone shift.
        doc(curso("fs1", "c1").collection("horarios").document("h1"), "asignatura", "a1",
                "fechaInicio", "2026-03-02T09:30:00.000Z", "fechaFin", "2026-03-02T10:30:00.000Z",
                "repetitivo", true);
        doc(curso("fs1", "c1").collection("tareas").document("t1"), "asignatura", "a1",
                "descripcion", "Ejercicios", "fecha", "2026-03-14T00:00:00.000Z", "estado", 1L);
        doc(curso("fs1", "c1").collection("exams").document("e1"), "asignatura", "a1",
                "fecha", "2026-03-20T08:00:00.000Z", "lugar", "Aula 3");
        // Built after the uid is saved. The second test shows a FireStore built earlier keeps an
        // empty uid.
        FireStore fireStore = new FireStore(Datos.app());

        enHilo(() -> {
            assertEquals(Arrays.asList("c1", "c3"), fireStore.getActiveWidgetCoursesIds());

            List<DBSubject> subjects = fireStore.getSubjects("c1");
            DBSubject subject = subjects.get(0);
            assertEquals("a1", subject.id);
            assertEquals(2, subject.rama);
            assertEquals(Collections.singletonList("Ana"), subject.profesores);
            assertEquals(7.5, subject.nota);

            DBHorario horario = fireStore.getSchedules("c1").get(0);
            assertEquals("h1", horario.id);
            assertTrue(horario.repetitivo);
            assertEquals("09:30", horario.getHora(0));
            assertEquals("10:30", horario.getHora(1));

            DBTareas tarea = fireStore.getTasks("c1").get(0);
            assertEquals("Ejercicios", tarea.descripcion);
            assertEquals(1, tarea.estado);
            // A midnight 'Z' date stays on the day in the string, whatever the device zone.
            assertEquals(14, tarea.getCalendarFecha().get(Calendar.DAY_OF_MONTH));

            DBExamen examen = fireStore.getExams("c1").get(0);
            assertEquals("e1", examen.id);
            assertEquals("Aula 3", examen.lugar);
            assertEquals("2026-03-20T08:00:00.000Z", examen.getFecha());
            // The hour is 8 because no offset is applied to the 'Z' time.
            assertEquals(8, examen.getDateFecha().getHours());

            assertEquals("Física", fireStore.getSubjectName(subjects, "a1"));
            // An unknown subject id gives the empty string, not null.
            assertEquals("", fireStore.getSubjectName(subjects, "otra"));
        });
    }

    /** Without a saved uid nothing is read; a document that does not map cuts the list there. */
    @Test
    public void sinUidNadaYUnFalloCortaLaLista() throws Exception {
        FireStore sinUid = new FireStore(Datos.app());
        assertEquals("", sinUid.uid);

        Datos.guarda("uid", "fs2");
        doc(curso("fs2", "c1").collection("asignaturas").document("a1"), "nombre", "Física");
        // A String rama cannot become an int. a2 fails, and a3, written after it, is not returned
        // either, so only a1 comes back.
        doc(curso("fs2", "c1").collection("asignaturas").document("a2"), "rama", "dos");
        doc(curso("fs2", "c1").collection("asignaturas").document("a3"), "nombre", "Química");
        FireStore fireStore = new FireStore(Datos.app());

        enHilo(() -> {
            // With no uid, the reads give empty lists rather than null or an exception.
            assertTrue(sinUid.getActiveWidgetCoursesIds().isEmpty());
            assertTrue(sinUid.getSubjects("c1").isEmpty());
            assertEquals(1, fireStore.getSubjects("c1").size());
        });
    }
}
