// Stand-in for printer.command.CommandBuilder under the name app.bluetooth.TcpMonitorThread imports it by.
package command;

public final class CommandBuilder extends printer.command.CommandBuilder {
    public CommandBuilder(byte command) {
        super(command);
    }
}
