package viewtag;

import android.view.View;

import z4.g_2;

public final class ViewTagKt {
   public static final void setViewTag(final View view, final ViewTagValue value) {
      g_2.e(view, "<this>");
      // The platform requires this key to be a resource id. Any other int makes setTag throw.
      view.setTag(TagKeys.InstanceAsText, value);
   }
}
