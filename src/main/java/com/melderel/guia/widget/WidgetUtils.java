package com.melderel.guia.widget;

/**
 *  Utilidades de uso comun en los distintos widgets
 */
public class WidgetUtils {
    /**
     * Intent action names shared by the widgets; sender and receiver must use the same string.
     */
    static final String WIDGET_DIAMAS_ACTION = "com.melderel.intent.action.DIAMAS_ACTION";
    static final String WIDGET_DIAMENOS_ACTION = "com.melderel.intent.action.DIAMENOS_ACTION";

}
