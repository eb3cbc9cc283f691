// Stand-in for appcompat's CursorFilter client interface under the name adapter.CursorAdapter implements; CursorFilter reaches its owner by casts, so nothing is declared.
package adapter;

public interface CursorHost {
}
