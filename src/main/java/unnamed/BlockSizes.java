/*
 * Holds eight fixed sizes, each double the one before, from 384 to 49152.
 */
package unnamed;

public final class BlockSizes
{
  public static final int[] SIZES = { 384, 768, 1536, 3072, 6144, 12288, 24576, 49152 };
}
