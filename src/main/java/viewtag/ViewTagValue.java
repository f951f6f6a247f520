package viewtag;

/**
 * The value ViewTagKt.setViewTag keeps on a view.
 */
public interface ViewTagValue {
}
