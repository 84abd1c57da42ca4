/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package miridex.szinreszin;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="miridex.szinreszin.permission.C2D_MESSAGE";
  }
}
