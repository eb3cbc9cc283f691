// Stand-in for the Compose content scope that app.printer.BarcodeUtil's R8-merged Compose helpers pass to a content lambda.
package runtime;

public interface ContentScope {
}
