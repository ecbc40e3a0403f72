/*
 * Builds three courses, each with one task, and places a WidgetTareas. It then reads the task
 * factory's cards as subject|description|due date. c3 is not a widget course, so only two cards
 * are expected.
 */
package com.melderel.guia.widget;

import static com.melderel.guia.Datos.curso;
import static com.melderel.guia.Datos.doc;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.melderel.guia.Datos;
import com.melderel.guia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetTareasTest {

    /**
     * One card per task of every widget course: subject, description and due date, once each
     * however often the launcher refreshes.
     */
    @Test
    public void unaTarjetaPorTarea() throws Exception {
        Datos.guarda("uid", "wt1");
        for (String[] c : new String[][] {{"c1", "Física", "Ejercicios", "2026-03-14"},
                {"c2", "Historia", "Resumen", "2026-03-31"}, {"c3", "Química", "Práctica", "2026-04-01"}}) {
            // activoWidget is false only for c3.
            doc(curso("wt1", c[0]), "activoWidget", !c[0].equals("c3"));
            doc(curso("wt1", c[0]).collection("asignaturas").document("a" + c[0]), "nombre", c[1]);
            // The due date is stored at midnight with a literal 'Z'. The card is expected to show
            // the following day as dd/MM/yyyy, so a task due on a month's last day shows the 1st
            // of the next month.
            doc(curso("wt1", c[0]).collection("tareas").document("t1"), "asignatura", "a" + c[0],
                    "descripcion", c[2], "fecha", c[3] + "T00:00:00.000Z");
        }
        shadowOf(AppWidgetManager.getInstance(Datos.app()))
                .createWidget(WidgetTareas.class, R.layout.widget_tareas);

        RemoteViewsService.RemoteViewsFactory tarjetas = Robolectric.buildService(
                WidgetTareasService.class).create().get().onGetViewFactory(new Intent());
        // The first fill is discarded. The checked rows come from a second onDataSetChanged, so
        // rows added on top of the old ones would fail the assertion.
        Datos.filas(tarjetas);
        assertEquals(Arrays.asList("Física|Ejercicios|15/03/2026", "Historia|Resumen|01/04/2026"),
                Datos.filas(tarjetas, R.id.textAsignatura, R.id.textDescripcion, R.id.fechaEntrega));
    }
}
