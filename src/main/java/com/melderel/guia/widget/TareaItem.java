package com.melderel.guia.widget;

/**
 * Holds the three display strings of one task card, built by CollectionProviderTareas and read by
 * its getViewAt.
 */
public class TareaItem {

   public String asignatura;
   public String fechaEntrega;
   public String descripcion;

   public TareaItem(String asignatura, String fechaEntrega, String descripcion) {
       this.asignatura = asignatura;
       this.fechaEntrega = fechaEntrega;
       this.descripcion = descripcion;
   }
}
