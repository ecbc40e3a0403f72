package com.melderel.guia;

import android.app.Activity;
import android.os.Bundle;

import com.melderel.guia.utilidades.ReiniciaServicio;

/**
 * Launcher activity. The app's screens belong to its web part; opening it restarts the reminder
 * service, which schedules the daily alarm from the saved time.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ReiniciaServicio().reinicia(this);
    }
}
