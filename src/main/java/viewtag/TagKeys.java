/*
 * Gives the package one resource-id key under which view-tag values are stored.
 */
package viewtag;

import com.bratenix.englatinfree.R;

/**
 * Tag keys for View.setTag(int, Object), which must be resource ids.
 */
final class TagKeys {
    static final int VIEW_TAG_VALUE = R.id.view_tag_value;
}
