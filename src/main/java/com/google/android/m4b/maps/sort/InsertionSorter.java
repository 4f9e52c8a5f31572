/*
 * Sorts the inclusive range low to high in place, sliding each element left by adjacent swaps
 * while it is less than its neighbour.
 */
package com.google.android.m4b.maps.sort;

public final class InsertionSorter
  implements Sorter
{
  private static final Sorter INSTANCE = new InsertionSorter();

  private InsertionSorter()
  {
  }

  public static Sorter getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void sort(SortAccessor accessor, int low, int high)
  {
    for (int i = low; i <= high; i++)
    {
      int j = i;
      // The strict isLess never swaps equal elements, so their relative order is kept; when low is
      // above high nothing runs.
      while ((j > low) && (accessor.isLess(j, j - 1)))
      {
        accessor.swap(j, j - 1);
        j--;
      }
    }
  }
}
