/*
 * Public-field holder for one configuration record, with no behaviour.
 */
package com.melderel.guia.database;

public class DBConfiguracion {
    public int sonido;
    public int notificaciones;
    public int vibracion;
    public String id;
    public String horaNotificacion;

}
