/*
 * Public-field subject record read from Firestore; FireStore.getSubjects overwrites id with the
 * document key.
 */
package com.melderel.guia.database;

import java.util.List;

public class DBSubject {

    public String id;
    public String nombre;
    public String aulas;
    public String icono;
    public List<String> profesores;
    public List<DBTopic> temas;
    public int rama;
    public int dificultad;
    public Object nota;

}
