// Stand-in for kotlin.jvm.functions.Function0 under the name app.actionmode imports; the same as M2.a_2.
package M2;

public interface ActionCallback extends a_2 {
}
