/*
 * Outcome of one send task; send turns FAIL and CANCELED into exceptions.
 */
package printer;

public enum SendResult {
    SUUCESS,
    FAIL,
    CANCELED,
}
