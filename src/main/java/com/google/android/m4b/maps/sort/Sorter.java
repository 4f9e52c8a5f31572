package com.google.android.m4b.maps.sort;

public abstract interface Sorter
{
  /**
   * Sorts the inclusive index range low..high in place through the accessor.
   */
  public abstract void sort(SortAccessor accessor, int low, int high);
}
