package com.melderel.guia.widget;

/**
 * Representa un elemento de widget con su texto y su hora
 * */
public class WidgetItem {

    public String item;
    public String hora;

    /**
     * Plain holder; fields are public and stored exactly as given.
     */
    public WidgetItem(String item, String hora) {
        this.item = item;
        this.hora = hora;
    }

}
