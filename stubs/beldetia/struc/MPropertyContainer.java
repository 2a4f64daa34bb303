/*
 * Stand-in for the maker's property container, which can't be had:
 * the export modules only pass it on.
 */
package beldetia.struc;

public class MPropertyContainer {
}
