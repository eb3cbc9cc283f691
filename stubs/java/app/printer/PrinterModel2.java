// Stand-in for the MP-A40 SDK's printer model enum.
package app.printer;

public enum PrinterModel2 {
    PRN_MODEL_MP_A40,
}
