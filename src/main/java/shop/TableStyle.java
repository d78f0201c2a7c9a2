package shop;

/**
 * Options of a table panel.
 */
public enum TableStyle {
    /** no refresh icon in the table's tool bar */
    T_NOREFRESHICON
}
