// Stand-in for codec.MenuIdCodec under the name printer.driver.EscPosPrinter imports it by.
package support;

public final class MenuIdCodec extends codec.MenuIdCodec {
    private MenuIdCodec() {}
}
