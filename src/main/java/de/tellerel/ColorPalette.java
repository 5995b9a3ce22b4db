/*
 * Holds three five-entry color palettes as RGB float triples and maps a color index to a name.
 */
package de.tellerel;

public class ColorPalette {
   /**
    * Indexed as COLORS[palette][color][channel]: three palettes of five colors, each color a red,
    * green, blue triple between 0 and 1.
    */
   public static final float[][][] COLORS = new float[][][]{{{0.96F, 0.13F, 0.0F}, {0.95F, 0.96F, 0.13F}, {0.4F, 0.98F, 0.22F}, {0.11F, 0.0F, 0.95F}, {0.93F, 0.0F, 0.86F}}, {{0.46F, 0.46F, 0.46F}, {1.0F, 0.9F, 0.0F}, {0.86F, 0.86F, 0.86F}, {0.07F, 0.39F, 0.99F}, {0.62F, 0.93F, 0.99F}}, {{0.46F, 0.46F, 0.46F}, {0.99F, 0.82F, 0.85F}, {0.86F, 0.86F, 0.86F}, {0.07F, 0.7F, 0.89F}, {0.98F, 0.22F, 0.46F}}};

   /**
    * Indices 0 to 4 get a name; any other value, negatives included, gives "unknown" instead of
    * failing.
    */
   public static String getColorName(int color) {
      String ret;
      switch(color) {
      case 0:
         ret = "red";
         break;
      case 1:
         ret = "yellow";
         break;
      case 2:
         ret = "green";
         break;
      case 3:
         ret = "blue";
         break;
      case 4:
         ret = "pink";
         break;
      default:
         ret = "unknown";
      }

      return ret;
   }
}
