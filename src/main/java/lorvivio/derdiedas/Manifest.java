/*
 * Holds this package's C2D message permission name as a string constant.
 */
package lorvivio.derdiedas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lorvivio.derdiedas.permission.C2D_MESSAGE";
    }
}
