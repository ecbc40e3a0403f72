/*
 * Places a WidgetHorarioSmall and fills both of its factories: seven day headers from
 * WidgetHorarioCompletoService and the class grid from WidgetHorarioSmallService. Cells are read
 * as "heading|content". The grid is expected row by row, seven cells a row, so cell i belongs to
 * day i % 7. The number of rows is the most classes any day has. Here day 2 has two classes,
 * giving 14 cells.
 */
package com.melderel.guia.widget;

import static com.melderel.guia.Datos.curso;
import static com.melderel.guia.Datos.doc;
import static com.melderel.guia.Datos.fecha;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.google.firebase.firestore.DocumentReference;
import com.melderel.guia.Datos;
import com.melderel.guia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetHorarioSmallTest {

    /**
     * Seven day headers from today; each column of the grid holds the classes of the day above
     * it, and days with fewer classes get empty cells. A refresh shows the same cells again.
     */
    @Test
    public void cadaColumnaTieneLasClasesDeSuDia() throws Exception {
        Datos.guarda("uid", "ws1");
        DocumentReference curso = curso("ws1", "c1");
        doc(curso, "activoWidget", true);
        doc(curso.collection("asignaturas").document("a1"), "nombre", "Física");
        doc(curso.collection("asignaturas").document("a2"), "nombre", "Química");
        // A weekly class that began seven days ago falls on today's weekday, so it goes in column
        // 0.
        doc(curso.collection("horarios").document("h1"), "asignatura", "a1", "repetitivo", true,
                "fechaInicio", fecha(-7, 9, 0), "fechaFin", fecha(-7, 10, 0));
        // Two one-off classes in two days. Química at 08:00 fills row 0 of column 2, and Física at
        // 12:00 fills row 1.
        doc(curso.collection("horarios").document("h2"), "asignatura", "a2", "repetitivo", false,
                "fechaInicio", fecha(2, 8, 0), "fechaFin", fecha(2, 9, 0));
        doc(curso.collection("horarios").document("h3"), "asignatura", "a1", "repetitivo", false,
                "fechaInicio", fecha(2, 12, 0), "fechaFin", fecha(2, 13, 0));
        // Places the widget, as on a home screen, before the factories are built.
        shadowOf(AppWidgetManager.getInstance(Datos.app()))
                .createWidget(WidgetHorarioSmall.class, R.layout.widget_small);

        RemoteViewsService.RemoteViewsFactory cabeceras = Robolectric.buildService(
                WidgetHorarioCompletoService.class).create().get().onGetViewFactory(new Intent());
        RemoteViewsService.RemoteViewsFactory celdas = Robolectric.buildService(
                WidgetHorarioSmallService.class).create().get().onGetViewFactory(new Intent());
        // These first fills are discarded, so the checked rows come from a second
        // onDataSetChanged.
        Datos.filas(cabeceras);
        Datos.filas(celdas);
        List<String> cabecera = Datos.filas(cabeceras, R.id.heading, R.id.content);
        List<String> rejilla = Datos.filas(celdas, R.id.heading, R.id.content);

        assertEquals(7, cabecera.size());
        Calendar dia = Calendar.getInstance();
        for (String celda : cabecera) {
            // The short weekday name in the default locale, with its first letter upper-cased,
            // then dd/MM.
            String nombre = new SimpleDateFormat("EE").format(dia.getTime());
            assertEquals(nombre.substring(0, 1).toUpperCase() + nombre.substring(1) + "|"
                    + new SimpleDateFormat("dd/MM").format(dia.getTime()), celda);
            dia.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Row 0 holds today's Física, an empty day 1 and day 2's Química. Row 1 is empty except
        // for day 2's Física at 12:00. Cell 7, below today, is empty because today has one class.
        assertEquals(Arrays.asList(
                "Física|09:00 - 10:00", "|", "Química|08:00 - 09:00", "|", "|", "|", "|",
                "|", "|", "Física|12:00 - 13:00", "|", "|", "|", "|"), rejilla);
    }
}
