// Stand-in for the MP-A40 SDK's file logger under the name MpaDriver imports; the same as barcode.FileLogger.
package diagnostics;

public abstract class SdkLogger extends barcode.FileLogger {
}
