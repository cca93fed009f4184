/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package earn.ads.earningads;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "earn.ads.earningads.permission.C2D_MESSAGE";
    }
}
