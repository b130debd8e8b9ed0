/*
 * Ids for naming binding variables; the rate variable is 1.
 */
package kz.ab.exchangerateuniversal;

/** Binding variable ids, as the mapper's InnerBrLookup names them. */
public class BR {
    public static final int _all = 0;
    public static final int rate = 1;
}
