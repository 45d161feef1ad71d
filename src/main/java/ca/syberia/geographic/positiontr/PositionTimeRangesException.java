/*
 * Checked exception for failures while building position time ranges, carrying a message, a cause,
 * or both.
 */
package ca.syberia.geographic.positiontr;

@SuppressWarnings("serial")
public class PositionTimeRangesException
    extends Exception
{
  public PositionTimeRangesException(String message)
  {
    super(message);
  }

  public PositionTimeRangesException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public PositionTimeRangesException(Exception cause)
  {
    super(cause);
  }
}
