/*
 * Task record read from Firestore; FireStore.getTasks sets id from the document key, and fecha is
 * parsed into a Date or Calendar.
 */
package com.melderel.guia.database;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DBTareas {
    public String id;
    public String asignatura;
    public String descripcion;
    public String fecha;
    public int estado;
    public int tipoNota;
    public Object nota;
    public Object porcentaje;


    /**
     * The 'Z' is quoted as a literal, so parsing uses the default time zone; unparsable text
     * prints the trace and returns null.
     */
    public Date getDateFecha(){
        DateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date = null;
        try {
            date = iso8601.parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Requires fecha to parse, since setTime is handed getDateFecha's result.
     */
    public Calendar getCalendarFecha() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateFecha());
        return c;
    }
}
