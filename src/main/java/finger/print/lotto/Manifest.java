/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package finger.print.lotto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="finger.print.lotto.permission.C2D_MESSAGE";
    }
}
