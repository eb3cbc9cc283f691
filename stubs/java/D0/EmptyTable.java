// Stand-in for FlatBuffers' default UTF-8 codec (Utf8.DEFAULT, which a Table makes on its first construction) under
// the name app.flatbuffers.FlatTable uses; the two ints are the R8-merged class's arguments. Nothing reads it.
package D0;

public final class EmptyTable {
    public static EmptyTable INSTANCE;

    public EmptyTable(int kind, int variant) {
    }
}
