package app.ads;

/**
 * The callback an ad load started by AdLoadTask reports to.
 */
public interface AdCallback {
}
