package com.obrelix.doc;

// Quick sort over an object array, ordered by compare().
// Subclasses implement compare(); the sorting happens in the constructor.
abstract class Sorter {
  // The array, sorted in place.
  private Object[] items;

  // Returns < 0 if o1 should precede o2, > 0 if it should follow,
  // 0 otherwise.

  // Override this.
  abstract int compare(Object o1, Object o2);

  // Sorts items[lo..hi] in place.
  private void sort(int lo, int hi) {
    // Ranges of zero or one item are already sorted.
    if (hi <= lo) return;

    // Pick out a pivot.
    Object pivot = items[lo];
    boolean differenceFound = false;

    // Picking the smaller of the first two distinct values guarantees some item compares greater
    // than the pivot, so both halves shrink even with many duplicates.
    for (int i = lo + 1; i <= hi; ++i) {
      int order = compare(items[i], pivot);

      if (order == 0) {
	// Not what we're looking for.
      } else {
	differenceFound = true;
	// Use the smaller of the first two distinct values as pivot.
	if (order < 0) {
	  pivot = items[i];
	}
	break;
      }
    }
    if (!differenceFound) {
      // All equal; nothing to sort.
      return;
    }
    int i = lo;
    int j = hi;

    // Items at or below the pivot end up left of i; greater ones end up right of j.
    while (i <= j) {
      while ((i <= j) &&
	     (compare(items[i], pivot) <= 0)) {
	++i;
      }
      while ((i <= j) &&
	     (compare(items[j], pivot) > 0)) {
	--j;
      }
      if (i < j) {
	Object temp = items[i];
	items[i] = items[j];
	items[j] = temp;
	++i;
	--j;
      }
    }
    // Sort the left and right halves.
    sort(lo, i - 1);
    sort(j + 1, hi);
  }

  Sorter(Object[] array) {
    items = array;
    // An empty array gives sort(0, -1) and returns at once. compare runs before any subclass
    // constructor body, so it must not depend on subclass fields.
    sort(0, array.length - 1);
  }
}
