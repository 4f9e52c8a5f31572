package com.google.android.m4b.maps.sort;

public abstract interface SortAccessor
{
  /**
   * Must be a strict ordering; returning true for equal elements breaks the stopping tests in both
   * sorters.
   */
  public abstract boolean isLess(int first, int second);

  public abstract void swap(int first, int second);
}
