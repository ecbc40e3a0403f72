/*
 * Tests, run under Robolectric, that launching the app starts GuiaDeEstudioBoot, and that the
 * service turns the NativeStorage value horaNotificacion into a single repeating RTC_WAKEUP alarm.
 * That alarm fires the AvisadorTareasExamenes receiver. Each test saves the time through
 * Datos.guarda, quoted the way the web part stores it. The clock is first set to the wall clock,
 * so the trigger times can be checked against new Date().
 */
package com.melderel.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.melderel.guia.servicio.AvisadorTareasExamenes;
import com.melderel.guia.servicio.GuiaDeEstudioBoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's application. The alarm manager below is read through its shadow to list the
     * alarms the service set.
     */
    private final Context app = Datos.app();
    private final AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Runs before each test so the service and the assertions at 238-240 read the same clock.
     */
    @Before
    public void relojReal() {
        // On a device System.currentTimeMillis is the wall clock; Robolectric's starts near zero.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /** The launcher opens MainActivity, which starts the reminder service. */
    @Test
    public void abreYArrancaElServicioDeAvisos() throws Exception {
        // Resolves the manifest's launcher entry, so the test fails if another activity becomes
        // the launcher.
        Intent lanzar = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), lanzar.getComponent().getClassName());

        // setup runs onCreate. esperandoHilos then idles the main looper and waits for any threads
        // the restart started.
        Datos.esperandoHilos(() -> Robolectric.buildActivity(MainActivity.class, lanzar).setup());

        // The earliest startService intent that has not been read yet. If no service was started
        // this is null and the next line throws.
        Intent servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GuiaDeEstudioBoot.class.getName(), servicio.getComponent().getClassName());
    }

    /** The service sets one alarm at the next saved HH:mm, every 24 h, firing the reminder. */
    @Test
    public void programaElAvisoDiarioALaHoraGuardada() {
        Datos.guarda("horaNotificacion", "09:30");
        // Start flags 0 and startId 1, as the system would first deliver them.
        Robolectric.buildService(GuiaDeEstudioBoot.class).create().startCommand(0, 1);

        List<ScheduledAlarm> programadas = shadowOf(alarmas).getScheduledAlarms();
        // Exactly one alarm: a second schedule, for example a duplicate, fails here.
        assertEquals(1, programadas.size());
        ScheduledAlarm alarma = programadas.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarma.getType());
        // One day, 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000, alarma.getIntervalMs());
        long ahora = new Date().getTime();
        // The trigger is in the future and at most one day ahead. At 10:00 with 09:30 saved, it is
        // tomorrow's 09:30, 23.5 h away.
        assertTrue(alarma.getTriggerAtMs() > ahora);
        assertTrue(alarma.getTriggerAtMs() <= ahora + 24 * 60 * 60 * 1000);
        Calendar cuando = Calendar.getInstance();
        cuando.setTimeInMillis(alarma.getTriggerAtMs());
        assertEquals(9, cuando.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, cuando.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target the reminder receiver.
        assertEquals(AvisadorTareasExamenes.class.getName(),
                shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());
    }

    /** No saved time sets no alarm; a time already past today goes to tomorrow. */
    @Test
    public void sinHoraNadaYUnaHoraPasadaVaAManana() {
        Robolectric.buildService(GuiaDeEstudioBoot.class).create().startCommand(0, 1);
        // No time is saved at this point, so the service must schedule nothing.
        assertTrue(shadowOf(alarmas).getScheduledAlarms().isEmpty());

        // Midnight today has already passed whenever the test runs, so the alarm must move to the
        // next day.
        Datos.guarda("horaNotificacion", "00:00");
        Robolectric.buildService(GuiaDeEstudioBoot.class).create().startCommand(0, 1);

        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DAY_OF_MONTH, 1);
        Calendar cuando = Calendar.getInstance();
        cuando.setTimeInMillis(shadowOf(alarmas).getNextScheduledAlarm().getTriggerAtMs());
        // Checking the year and day of year, not the day of month, keeps the check right across
        // month and year ends.
        assertEquals(manana.get(Calendar.YEAR), cuando.get(Calendar.YEAR));
        assertEquals(manana.get(Calendar.DAY_OF_YEAR), cuando.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, cuando.get(Calendar.HOUR_OF_DAY));
    }
}
