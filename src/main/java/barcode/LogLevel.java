/*
 * Ranks log levels by number, with higher numbers more verbose, from DEBUG 3 down to ERROR 0.
 */
package barcode;

public enum LogLevel
{
	DEBUG(3),
	INFO(2),
	WARNING(1),
	ERROR(0);

	public final int level;

	LogLevel(int level)
	{
		this.level = level;
	}
}
