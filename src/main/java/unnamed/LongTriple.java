/*
 * Mutable holder of three long values, all zero until assigned.
 */
package unnamed;

public final class LongTriple
{
  public long valueA, valueB, valueC;

  public LongTriple()
  {
    valueA = 0L;
    valueB = 0L;
    valueC = 0L;
  }
}
