/*
 * Each operation scans pixels and swaps exact RGB matches from a pair table, keeping each pixel's
 * alpha, so pixels in any other shade stay as they are. The operations come in pairs (selectRegion
 * and deselectRegion, highlight and unhighlight, dim and restore). The pair tables are rebuilt on
 * every call from the current static fields, so reassigning a colour between a swap and its
 * reverse leaves those pixels unrestored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Colours of the multitrack clips, and the recolouring of a clip's drawn image when the clip is
 * selected (highlight), a range is selected on it (selectRegion), it is muted or soloed out (dim),
 * or locked (smooth). Each operation swaps one palette for another pixel by pixel, so every colour
 * here is distinct.
 */
public final class ColorScheme {

  public static Color background = new Color(232, 236, 242);
  public static Color border = new Color(120, 130, 150);
  public static Color selectedBackground = new Color(200, 214, 236);
  public static Color selectedBorder = new Color(60, 90, 150);
  public static Color smoothBackground = new Color(236, 232, 220);
  public static Color smoothBorder = new Color(150, 140, 110);
  public static Color selectedSmoothBackground = new Color(228, 214, 186);
  public static Color selectedSmoothBorder = new Color(140, 110, 50);
  public static Color dimmedBackground = new Color(222, 222, 222);
  public static Color dimmedBorder = new Color(150, 150, 150);
  public static Color selectedDimmedBackground = new Color(204, 204, 208);
  public static Color selectedDimmedBorder = new Color(110, 110, 116);

  public static Color normalColor = new Color(40, 80, 160);
  public static Color normalSmoothColor = new Color(130, 100, 30);
  public static Color normalMutedColor = new Color(140, 140, 140);
  public static Color highlightedColor = new Color(10, 40, 220);
  public static Color highlightedSmoothColor = new Color(190, 120, 0);
  public static Color highlightedMutedColor = new Color(90, 90, 96);
  public static Color highlightColor = new Color(20, 60, 200);
  public static Color highlightMutedColor = new Color(100, 100, 104);
  public static Color highlightArmedColor = new Color(210, 30, 30);
  public static Color armedColor = new Color(170, 50, 50);
  public static Color mutedColor = new Color(150, 150, 154);

  /**
   * Maps the background and border of each state to their selected variants; used only inside a
   * range, so the waveform colours are left alone.
   */
  private static Color[][] regionPairs() {
    return new Color[][] {{background, selectedBackground}, {smoothBackground, selectedSmoothBackground},
        {dimmedBackground, selectedDimmedBackground}, {border, selectedBorder}, {smoothBorder, selectedSmoothBorder},
        {dimmedBorder, selectedDimmedBorder}};
  }

  /**
   * Maps the waveform colour of each state to its highlighted variant.
   */
  private static Color[][] highlightPairs() {
    return new Color[][] {{normalColor, highlightedColor}, {normalSmoothColor, highlightedSmoothColor},
        {normalMutedColor, highlightedMutedColor}};
  }

  /**
   * Maps either the locked set or the plain set to the dimmed colours, covering unselected and
   * selected backgrounds, borders and waveform. restore needs the flag because a dimmed pixel
   * cannot tell which set it came from.
   */
  private static Color[][] dimPairs(boolean smooth) {
    if (smooth) {
      return new Color[][] {{smoothBackground, dimmedBackground}, {selectedSmoothBackground, selectedDimmedBackground},
          {smoothBorder, dimmedBorder}, {selectedSmoothBorder, selectedDimmedBorder},
          {normalSmoothColor, normalMutedColor}, {highlightedSmoothColor, highlightedMutedColor}};
    }
    return new Color[][] {{background, dimmedBackground}, {selectedBackground, selectedDimmedBackground},
        {border, dimmedBorder}, {selectedBorder, selectedDimmedBorder},
        {normalColor, normalMutedColor}, {highlightedColor, highlightedMutedColor}};
  }

  /** Replaces, inside the rectangle, each pair's first colour by its second (or back). */
  private static void swap(BufferedImage image, Rectangle area, Color[][] pairs, boolean back) {
    // A clip that is not drawn yet has no image to recolour.
    if (image == null) {
      return;
    }
    // Clips the rectangle to the image: area (-5, 0, 20, 10) on an image 12 pixels wide scans x
    // from 0 to 11.
    int x0 = Math.max(0, area.x);
    int y0 = Math.max(0, area.y);
    int x1 = Math.min(image.getWidth(), area.x + area.width);
    int y1 = Math.min(image.getHeight(), area.y + area.height);
    for (int y = y0; y < y1; y++) {
      for (int x = x0; x < x1; x++) {
        int rgb = image.getRGB(x, y);
        // The first matching pair wins, and break keeps a pixel from being swapped twice in one
        // pass should one pair's target be another pair's source.
        for (Color[] pair : pairs) {
          Color from = back ? pair[1] : pair[0];
          // The comparison ignores alpha, and the new pixel keeps its old alpha with only the RGB
          // replaced.
          if ((rgb & 0xFFFFFF) == (from.getRGB() & 0xFFFFFF)) {
            image.setRGB(x, y, (rgb & 0xFF000000) | ((back ? pair[0] : pair[1]).getRGB() & 0xFFFFFF));
            break;
          }
        }
      }
    }
  }

  /**
   * An empty rectangle for a null image, though swap returns on null anyway.
   */
  private static Rectangle all(BufferedImage image) {
    return image == null ? new Rectangle() : new Rectangle(0, 0, image.getWidth(), image.getHeight());
  }

  public static void selectRegion(BufferedImage image, Rectangle area) {
    swap(image, area, regionPairs(), false);
  }

  public static void deselectRegion(BufferedImage image, Rectangle area) {
    swap(image, area, regionPairs(), true);
  }

  public static void highlight(BufferedImage image) {
    swap(image, all(image), highlightPairs(), false);
  }

  public static void unhighlight(BufferedImage image) {
    swap(image, all(image), highlightPairs(), true);
  }

  public static void dim(BufferedImage image) {
    // Two passes, since the clip may be in plain or locked colours. Dimmed colours are source
    // colours in neither table, so the second pass can only match pixels that were locked.
    swap(image, all(image), dimPairs(false), false);
    swap(image, all(image), dimPairs(true), false);
  }

  /** Undoes dim, to the locked (smooth) or the plain colours. */
  public static void restore(BufferedImage image, boolean smooth) {
    // With the wrong flag, the dimmed pixels come back in the other set's colours.
    swap(image, all(image), dimPairs(smooth), true);
  }

  public static void toggleSmooth(BufferedImage image) {
    // The copy below reads the image's size, so the null check must come before it rather than
    // being left to swap.
    if (image == null) {
      return;
    }
    // Pairs each plain colour with the locked colour at the same index, which relies on both
    // dimPairs tables listing their states in the same order.
    Color[][] plain = dimPairs(false);
    Color[][] smooth = dimPairs(true);
    Color[][] pairs = new Color[plain.length][];
    for (int i = 0; i < plain.length; i++) {
      pairs[i] = new Color[] {plain[i][0], smooth[i][0]};
    }
    // Snapshot taken before the forward pass; the second pass must test the original pixels, or
    // every pixel just turned locked would be turned straight back.
    BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
    copy.setData(image.getData());
    // Forward pass, plain to locked; the loop below then turns originally locked pixels plain, so
    // one call toggles both ways.
    swap(image, all(image), pairs, false);
    // Pixels that were already in the smooth colours go to the plain ones.
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        int rgb = copy.getRGB(x, y);
        for (Color[] pair : pairs) {
          // Tests the snapshot but writes to the image, keeping the snapshot's alpha, which is the
          // original's.
          if ((rgb & 0xFFFFFF) == (pair[1].getRGB() & 0xFFFFFF)) {
            image.setRGB(x, y, (rgb & 0xFF000000) | (pair[0].getRGB() & 0xFFFFFF));
            break;
          }
        }
      }
    }
  }
}
