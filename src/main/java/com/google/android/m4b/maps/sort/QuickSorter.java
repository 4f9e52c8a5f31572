/*
 * Sorts the inclusive range low to high in place with a three-way quicksort that works only
 * through SortAccessor indices. Ranges of at most eight elements go to InsertionSorter. Each pass
 * picks a pivot index and partitions into less, equal and greater parts. It then recurses into the
 * smaller outer part and loops on the larger, which bounds stack depth.
 */
package com.google.android.m4b.maps.sort;

public final class QuickSorter
  implements Sorter
{
  private static final Sorter INSTANCE = new QuickSorter();

  private QuickSorter()
  {
  }

  // Returns the index of the median of the three indexed elements.
  private static int median(SortAccessor accessor, int first, int middle, int last)
  {
    // For values 5, 1, 3 at first, middle and last: 5 is not less than 1, 3 is not less than 1,
    // and 3 is less than 5, so last is returned.
    if (accessor.isLess(first, middle))
    {
      if (!accessor.isLess(middle, last))
      {
        if (accessor.isLess(first, last))
          middle = last;
        else
          middle = first;
      }
    }
    else if (!accessor.isLess(last, middle))
    {
      if (accessor.isLess(last, first))
        middle = last;
      else
        middle = first;
    }
    return middle;
  }

  private static void swapBlocks(SortAccessor accessor, int first, int second, int count)
  {
    for (int i = 0; i < count; i++)
      accessor.swap(first + i, second + i);
  }

  public static Sorter getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final void sort(SortAccessor accessor, int low, int high)
  {
    while (high - low >= 8)
    {
      int pivot;
      // Above 100 elements the pivot is the median of three medians of nine samples spaced step
      // apart. For low 0 and high 200, step is 25 and the samples are 0, 25, up to 200. Low plus
      // eight steps never passes high.
      if (high - low + 1 > 100)
      {
        int step = (high - low) / 8;
        pivot = median(accessor, median(accessor, low + step * 0, low + step * 1, low + step * 2), median(accessor, low + step * 3, low + step * 4, low + step * 5), median(accessor, low + step * 6, low + step * 7, low + step * 8));
      }
      else
      {
        pivot = median(accessor, low, (low + high) / 2, high);
      }
      int rightEqual = high;
      int right = high;
      int left = low;
      int leftEqual = low;
      // Three-way partition: elements equal to the pivot are gathered at both ends
      // and later moved to the middle.
      while (true)
      {
        while ((left <= right) && (!accessor.isLess(pivot, left)))
        {
          if (!accessor.isLess(left, pivot))
          {
            accessor.swap(leftEqual, left);
            // Pivot is an index, so after an equal element moves to leftEqual the index is pointed
            // there and still names a pivot-valued element.
            pivot = leftEqual;
            leftEqual++;
          }
          left++;
        }
        while ((left <= right) && (!accessor.isLess(right, pivot)))
        {
          if (!accessor.isLess(pivot, right))
          {
            accessor.swap(right, rightEqual);
            pivot = rightEqual;
            rightEqual--;
          }
          right--;
        }
        if (left > right)
          break;
        // If the swap below would move the element pivot names, the index follows it.
        if (left == pivot)
          pivot = right;
        else if (right == pivot)
          pivot = left;
        accessor.swap(left, right);
        left++;
        right--;
      }
      // Equal elements gathered at low are swapped with the tail of the less run, moving only the
      // shorter of the two blocks, so the equal run ends just below left.
      int count = Math.min(leftEqual - low, left - leftEqual);
      swapBlocks(accessor, low, left - count, count);
      count = Math.min(rightEqual - right, high - rightEqual);
      swapBlocks(accessor, left, high + 1 - count, count);
      int lowerEnd = left - leftEqual + low - 1;
      int upperStart = high + 1 - (rightEqual - right);
      // Recurse into the smaller part and keep looping on the larger one.
      if (lowerEnd - low < high - upperStart)
      {
        if (low < lowerEnd)
          sort(accessor, low, lowerEnd);
        low = upperStart;
      }
      else
      {
        if (upperStart < high)
          sort(accessor, upperStart, high);
        high = lowerEnd;
      }
    }
    InsertionSorter.getInstance().sort(accessor, low, high);
  }
}
