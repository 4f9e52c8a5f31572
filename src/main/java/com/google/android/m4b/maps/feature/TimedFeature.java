package com.google.android.m4b.maps.feature;

/**
 * A feature that has a start and an end time.
 */
public interface TimedFeature extends Feature {

  /**
   * Gets the start time for this data feature.
   */
  long getStartTime();

  /**
   * Gets the end time for this data feature.
   */
  long getEndTime();

}
