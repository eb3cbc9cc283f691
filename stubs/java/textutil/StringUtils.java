// Stand-in for util.StringUtils under the name printer.driver.PrinterBase imports it by.
package textutil;

public final class StringUtils extends util.StringUtils {
    private StringUtils() {}
}
