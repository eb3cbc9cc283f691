// Stand-in for Lombok's @SneakyThrows. What it let out unchecked (app.printer.PrinterException) is unchecked
// here already, so the annotation only has to exist.
package lombok;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SneakyThrows {
}
