/*
 * Checks WidgetHorario end to end. Placing it shows today's title and classes, and diaMas and
 * diaMenos move the shown day while the list service follows it. It also tests the static day
 * filter getHorariosDia. ShadowWidgetsPorProveedor forwards provider-wide updates to the widget
 * id, so the views read here change after each click.
 */
package com.melderel.guia.widget;

import static com.melderel.guia.Datos.curso;
import static com.melderel.guia.Datos.doc;
import static com.melderel.guia.Datos.fecha;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.melderel.guia.Datos;
import com.melderel.guia.R;
import com.melderel.guia.database.DBHorario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetsPorProveedor.class)
public class WidgetHorarioTest {

    /**
     * The expected title. For dias = 1 it gives tomorrow's full weekday name with its first letter
     * upper-cased, a newline, then dd/MM.
     */
    private static String titulo(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        String dia = new SimpleDateFormat("EEEE").format(c.getTime());
        return dia.substring(0, 1).toUpperCase() + dia.substring(1) + "\n"
                + new SimpleDateFormat("dd/MM").format(c.getTime());
    }

    /**
     * Sets only the start and repeat flag, which is all the day filter below reads.
     */
    private static DBHorario clase(String inicio, boolean repetitivo) {
        DBHorario clase = new DBHorario();
        clase.fechaInicio = inicio;
        clase.repetitivo = repetitivo;
        return clase;
    }

    /**
     * Placed, the widget shows today and its classes; the next-day button moves both on, and the
     * previous-day one still works when the launcher rebuilds the widget from its last update.
     */
    @Test
    public void muestraLasClasesDelDiaYPasaAlSiguiente() throws Exception {
        Datos.guarda("uid", "wh1");
        // c2 is not a widget course, so its 08:00 class today must not be listed.
        doc(curso("wh1", "c2"), "activoWidget", false);
        DocumentReference curso = curso("wh1", "c1");
        doc(curso, "activoWidget", true);
        doc(curso.collection("asignaturas").document("a1"), "nombre", "Física");
        // Weekly from seven days ago, so it falls today. h2 is a one-off class tomorrow from 11:00
        // to 12:30.
        doc(curso.collection("horarios").document("h1"), "asignatura", "a1", "repetitivo", true,
                "fechaInicio", fecha(-7, 9, 0), "fechaFin", fecha(-7, 10, 0));
        doc(curso.collection("horarios").document("h2"), "asignatura", "a1", "repetitivo", false,
                "fechaInicio", fecha(1, 11, 0), "fechaFin", fecha(1, 12, 30));
        doc(curso("wh1", "c2").collection("horarios").document("h3"), "asignatura", "a1",
                "repetitivo", true, "fechaInicio", fecha(0, 8, 0), "fechaFin", fecha(0, 9, 0));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Datos.app()));
        int id = widgets.createWidget(WidgetHorario.class, R.layout.widget_layout);
        // The view the launcher inflates from the widget's last update.
        View widget = widgets.getViewFor(id);
        TextView title = widget.findViewById(R.id.title);
        // An empty Intent is enough to get the list's factory.
        RemoteViewsService.RemoteViewsFactory lista = Robolectric.buildService(WidgetHorarioService.class)
                .create().get().onGetViewFactory(new Intent());

        assertEquals(titulo(0), title.getText().toString());
        assertEquals(Collections.singletonList("Física\n09:00 - 10:00"),
                Datos.filas(lista, android.R.id.text1));

        // The click sends the button's PendingIntent. Tomorrow only the one-off class shows,
        // because the weekly one is on today's weekday.
        Datos.esperandoHilos(() -> widget.findViewById(R.id.diaMas).performClick());
        assertEquals(titulo(1), title.getText().toString());
        assertEquals(Collections.singletonList("Física\n11:00 - 12:30"),
                Datos.filas(lista, android.R.id.text1));

        // Rebuilds the view from the last update alone. diaMenos must then go back from the shown
        // day to today, so the shown day has to be carried in that update.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        View rehecho = widgets.getViewFor(id);
        Datos.esperandoHilos(() -> rehecho.findViewById(R.id.diaMenos).performClick());
        assertEquals(titulo(0), ((TextView) rehecho.findViewById(R.id.title)).getText().toString());
    }

    /** A repeating class falls on its weekday, a one-off class only on its date. */
    @Test
    public void clasesQueCaenEnUnDia() {
        // Repeating, started 14 days ago, so it is on today's weekday and is kept.
        DBHorario semanal = clase(fecha(-14, 9, 0), true);
        DBHorario hoy = clase(fecha(0, 12, 0), false);
        // Same weekday as today but not repeating, so it is dropped. otroDia repeats but started 8
        // days ago, on another weekday, so it is dropped too.
        DBHorario semanaPasada = clase(fecha(-7, 10, 0), false);
        DBHorario otroDia = clase(fecha(-8, 11, 0), true);

        List<DBHorario> delDia = WidgetHorarioSmallList.getHorariosDia(Calendar.getInstance(),
                Arrays.asList(semanal, hoy, semanaPasada, otroDia));

        // The kept classes stay in input order.
        assertEquals(Arrays.asList(semanal, hoy), delDia);
    }
}
