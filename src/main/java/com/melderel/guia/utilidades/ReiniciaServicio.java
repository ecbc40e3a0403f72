/*
 * Restarts GuiaDeEstudioBoot so that its onStartCommand runs again and reschedules the alarm from
 * the currently stored time. reinicia stores the context and, on a new thread, sends a stop and
 * then a start intent for the service. Both intents carry the service TAG as a category. The call
 * returns true at once, without waiting for that thread.
 */
package com.melderel.guia.utilidades;

import android.content.Context;
import android.content.Intent;

import com.melderel.guia.servicio.GuiaDeEstudioBoot;

public class ReiniciaServicio {

    private Context cnx;


    // Reinicia el servicio: primero lo detiene y después lo vuelve a iniciar.
    public boolean reinicia(Context cnx) {
        this.cnx = cnx;

        new Thread(new Runnable() {
            @Override
            public void run() {

                processStopService(GuiaDeEstudioBoot.TAG);
                processStartService(GuiaDeEstudioBoot.TAG);

            }
        }).start();

        return true;
    }

    private void processStartService(String tag) {
        Intent svc = new Intent(cnx, GuiaDeEstudioBoot.class);
        svc.addCategory(tag);
        cnx.startService(svc);
    }

    private void processStopService(String tag) {
        Intent svc = new Intent(cnx, GuiaDeEstudioBoot.class);
        svc.addCategory(tag);
        cnx.stopService(svc);
    }



}
