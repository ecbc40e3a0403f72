package com.melderel.guia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: puts the user's data where the app's web part leaves it (NativeStorage and
 * Firestore), and reads a widget's factory as the launcher does.
 */
public final class Datos {

    private Datos() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a NativeStorage value JSON-quoted, as the web part does. */
    public static void guarda(String clave, String valor) {
        app().getSharedPreferences("NativeStorage", Context.MODE_PRIVATE).edit()
                .putString(clave, "\"" + valor + "\"").commit();
    }

    /** users/{uid}/cursos/{curso} */
    public static DocumentReference curso(String uid, String curso) {
        return FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("cursos").document(curso);
    }

    /** Stores a document built from field, value pairs. */
    public static void doc(DocumentReference ref, Object... campos) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < campos.length; i += 2) {
            data.put((String) campos[i], campos[i + 1]);
        }
        ref.set(data);
    }

    /** A date stored as the web part does, days from today at hora:minuto. */
    public static String fecha(int dias, int hora, int minuto) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        c.set(Calendar.HOUR_OF_DAY, hora);
        c.set(Calendar.MINUTE, minuto);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(c.getTime());
    }

    /**
     * Runs the step and the main looper, then waits for the threads they started (Firestore reads
     * run on them).
     */
    public static void esperandoHilos(Runnable paso) throws InterruptedException {
        Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
        paso.run();
        shadowOf(getMainLooper()).idle();
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (!antes.contains(hilo) && !hilo.isDaemon()) {
                hilo.join(10000);
            }
        }
    }

    /** Runs a Firestore read off the main thread, which Tasks.await refuses, and fails with it. */
    public static void enHilo(Runnable lectura) throws InterruptedException {
        Throwable[] fallo = new Throwable[1];
        Thread hilo = new Thread(() -> {
            try {
                lectura.run();
            } catch (Throwable t) {
                fallo[0] = t;
            }
        });
        hilo.start();
        hilo.join(10000);
        assertNull(fallo[0]);
    }

    /**
     * Fills the factory off the main thread, as the launcher's binder does, then gives each row's
     * texts for the given view ids, joined by "|".
     */
    public static List<String> filas(RemoteViewsService.RemoteViewsFactory factory, int... ids)
            throws InterruptedException {
        enHilo(factory::onDataSetChanged);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews rv = factory.getViewAt(i);
            View v = rv.apply(app(), new FrameLayout(app()));
            List<String> textos = new ArrayList<>();
            for (int id : ids) {
                textos.add(((TextView) v.findViewById(id)).getText().toString());
            }
            filas.add(String.join("|", textos));
        }
        return filas;
    }
}
