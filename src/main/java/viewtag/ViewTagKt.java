/*
 * Stores a value on a view under the TagKeys.VIEW_TAG_VALUE key, rejecting a null view.
 */
package viewtag;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTagKt {
   public static final void setViewTag(final View view, final ViewTagValue value) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(TagKeys.VIEW_TAG_VALUE, value);
   }
}
