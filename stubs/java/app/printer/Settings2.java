// Stand-in for the MP-A40 SDK's status settings: the address whose status a PrinterStatus holds.
package app.printer;

public final class Settings2 {
    public final String address;

    public Settings2(String address) {
        this.address = address;
    }
}
