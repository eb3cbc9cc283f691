// Stand-in for the SII SDK's page-mode print direction (ESC T n).
package printer.options;

public enum PrintDirection {
    DIRECTION_LEFT_TO_RIGHT(0),
    DIRECTION_RIGHT_TO_LEFT(2);

    public final int value;

    PrintDirection(int value) {
        this.value = value;
    }
}
