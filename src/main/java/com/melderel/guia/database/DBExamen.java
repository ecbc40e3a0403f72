/*
 * Holds one exam's text fields and turns its stored date text into a Date.
 */
package com.melderel.guia.database;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBExamen {
    public String id;
    public String asignatura;
    public String fecha;
    public String lugar;

    public String getFecha() {
        return fecha;
    }

    public Date getDateFecha(){
        // The quoted Z is matched literally, so the time is read in the default time zone.
        DateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date = null;
        try {
            date = iso8601.parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
