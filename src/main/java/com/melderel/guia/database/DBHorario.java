/*
 * Holds one schedule entry whose start and end are stored as ISO-8601 text, and turns either end
 * into an HH:mm string, a Date or a Calendar. Each helper reads fechaInicio when tipo is 0 and
 * fechaFin for any other value.
 */
package com.melderel.guia.database;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DBHorario {

    public String id;
    public String asignatura;
    public String fechaInicio;
    public String fechaFin;

    public int claseEstudio;
    public boolean repetitivo;

    /**
     * tipo 0 reads fechaInicio and any other value reads fechaFin; returns null when that string
     * fails to parse.
     */
    public String getHora(int tipo){
        // The quoted 'Z' is a literal, so the text is read in the device's default time zone
        // rather than UTC; a value ending in T09:30:00.000Z formats as 09:30.
        DateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date = null;
        try {
            if(tipo == 0){
                date = iso8601.parse(fechaInicio);
            }else{
                date = iso8601.parse(fechaFin);

            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        DateFormat newFormat = new SimpleDateFormat("HH:mm");

        return newFormat.format(date);
    }

    /**
     * Unlike getHora, a parse failure here only prints the trace and returns null.
     */
    public Date getDateFecha(int tipo){
        DateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date = null;
        try {
            if(tipo==0){
                date = iso8601.parse(fechaInicio);
            }else{
                date = iso8601.parse(fechaFin);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Needs the chosen string to parse, because a failure gives getDateFecha's null to setTime.
     */
    public Calendar getCalendarFecha(int tipo) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateFecha(tipo));
        return c;
    }

}
