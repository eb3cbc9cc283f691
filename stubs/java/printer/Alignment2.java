// Stand-in for the MP-A40 SDK's standard-mode alignment option (ESC a 0/1/2).
package printer;

public enum Alignment2 {
    ALIGNMENT_TYPE_LEFT,
    ALIGNMENT_TYPE_CENTER,
    ALIGNMENT_TYPE_RIGHT,
}
