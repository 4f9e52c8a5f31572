/*
 * Defines immutable label styling presets, each holding colors, text size, padding, width bounds,
 * margins, line spacing, a scale range and visibility flags in public final fields. The
 * constructor is private, so callers can only use one of the three public constants. The constants
 * differ in text size, widths, margins, line spacing and scale range, and in which of text,
 * outline, shadow and icon are shown.
 */
package com.google.android.m4b.maps.bo;

import com.google.android.m4b.maps.mapview.ColorScheme;

public final class LabelStyle {
  /**
   * Shows text only, with a larger text size and padding (18 and 12), a wider line spacing of 1.85
   * and a scale range from 1.0 to 1.5. Outline, shadow and icon are off.
   */
  public static final LabelStyle DEFAULT_STYLE = new LabelStyle(
      ColorScheme.PRIMARY,
      18,
      12,
      ColorScheme.SECONDARY,
      1.6f,
      14,
      32,
      ColorScheme.DEFAULT,
      1.2f,
      8, 16,
      1.85f,
      1.0f,
      1.5f,
          true,
          false,
          false,
          false
      );
  /**
   * Hides text but shows outline, shadow and icon, with size 11, widths 8 to 24 and no scaling,
   * since scaleMin and scaleMax are both 1.0.
   */
  public static final LabelStyle COMPACT_STYLE = new LabelStyle(
      ColorScheme.DEFAULT,
      11, 11,
      ColorScheme.DEFAULT, 1.0f,
      8, 24,
      ColorScheme.DEFAULT, 1.2f,
      8, 16,
      1.2f,
      1.0f, 1.0f,
          false,
          true,
          true,
          true
      );
  /**
   * Uses the same flags as COMPACT_STYLE but larger values: size 13, widths 10 to 28, margins 10
   * and 20, and scaling from 1.25 to 1.5.
   */
  public static final LabelStyle LARGE_STYLE = new LabelStyle(
      ColorScheme.DEFAULT,
      13, 13,
      ColorScheme.DEFAULT, 1.2f,
      10, 28,
      ColorScheme.DEFAULT, 1.2f,
      10, 20,
      1.2f,
      1.25f, 1.5f,
          false,
          true,
          true,
          true
      );

  public final ColorScheme.Color textColor;

  public final int textSize;

  public final int textPadding;

  public final ColorScheme.Color outlineColor;

  public final float outlineWidth;

  public final int minWidth;

  public final int maxWidth;

  public final ColorScheme.Color shadowColor;

  public final float shadowRadius;

  public final int marginX;

  public final int marginY;

  public final float lineSpacing;

  public final float scaleMin;

  public final float scaleMax;

  public final boolean showText;

  public final boolean showOutline;

  public final boolean showShadow;

  public final boolean showIcon;

  static {
    // Unreferenced style instance built during class initialization.
    new LabelStyle(
        ColorScheme.DEFAULT,
        13, 13,
        ColorScheme.DEFAULT, 1.2f,
        10, 28,
        ColorScheme.DEFAULT, 1.2f,
        10, 20,
        1.2f,
        1.0f, 1.3f,
        false,
        true,
        true,
        true);
  }

  private LabelStyle(ColorScheme.Color textColor, int textSize, int textPadding,
      ColorScheme.Color outlineColor, float outlineWidth,
      int minWidth, int maxWidth,
      ColorScheme.Color shadowColor, float shadowRadius,
      int marginX, int marginY, float lineSpacing,
      float scaleMin, float scaleMax,
      boolean showText, boolean showOutline, boolean showShadow, boolean showIcon) {
    this.textColor = textColor;
    this.textSize = textSize;
    this.textPadding = textPadding;
    this.outlineColor = outlineColor;
    this.outlineWidth = outlineWidth;
    this.minWidth = minWidth;
    this.maxWidth = maxWidth;
    this.shadowColor = shadowColor;
    // The shadowRadius argument is ignored; the radius is always 1.2.
    this.shadowRadius = 1.2f;
    this.marginX = marginX;
    this.marginY = marginY;
    this.lineSpacing = lineSpacing;
    this.scaleMin = scaleMin;
    this.scaleMax = scaleMax;
    this.showText = showText;
    this.showOutline = showOutline;
    this.showShadow = showShadow;
    this.showIcon = showIcon;
  }
}
