package adconfig;

/**
 * The request an ad load is made for. The ads stand-in serves no ads, so it carries nothing.
 */
public final class AdRequest {
}
