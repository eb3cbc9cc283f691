// Stand-in for the MP-A40 SDK's 2D-code module size option: the dot size per module, 0 leaving the
// printer's own setting.
package app.printer;

public enum ModuleSize2D {
    MODULE_SIZE_2DCODE_2(2),
    MODULE_SIZE_2DCODE_3(3),
    MODULE_SIZE_2DCODE_4(4),
    MODULE_SIZE_2DCODE_5(5),
    MODULE_SIZE_2DCODE_6(6),
    MODULE_SIZE_2DCODE_8(8),
    MODULE_SIZE_2DCODE_DEFAULT(0),
    ;

    public final int dots;

    ModuleSize2D(int dots) {
        this.dots = dots;
    }
}
