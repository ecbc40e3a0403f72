/*
 * Public-field record of one topic, as held in a subject's temas list.
 */
package com.melderel.guia.database;

import java.util.List;

public class DBTopic {
    public String id;
    public String nombre;
    public int estado;
    public List<Object> ficheros;
    public Object porcentaje;
}
