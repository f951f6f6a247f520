/*
 * Implements a permission-request contract for an array of permission names whose result maps each
 * name to whether it was granted. createIntent wraps the names in a request intent through the
 * shared Companion helper. Before launching, getSynchronousResult checks every permission against
 * the context and answers immediately only when all are already granted. Otherwise the reply
 * intent is read by parseResult, which pairs the returned names with their grant codes by
 * position.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
   public static final Companion Companion = new Companion(null);

   @Override
   public Intent createIntent(Context context, String[] input) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(input, "input");
      return Companion.createIntent(input);
   }

   @Override
   public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(input, "input");
      // An empty request needs no round trip and yields an empty map straight away.
      if (input.length == 0) {
         return new SynchronousResult<>(MapsKt.emptyMap());
      }
      boolean allGranted = true;
      // Stops at the first permission not granted, since one denial is enough to require the real
      // request.
      for (String permission : input) {
         if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
         }
      }

      SynchronousResult<Map<String, Boolean>> result;
      if (allGranted) {
         // every permission is already granted, so the result is known without asking
         Map<String, Boolean> map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
         for (int index = 0; index < input.length; index++) {
            Pair<String, Boolean> pair = TuplesKt.to(input[index], Boolean.TRUE);
            map.put(pair.getFirst(), pair.getSecond());
         }
         result = new SynchronousResult<>(map);
      } else {
         // A null result tells the caller no immediate answer exists, so the intent from
         // createIntent must be launched.
         result = null;
      }
      return result;
   }

   @Override
   public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
      // Anything but RESULT_OK, such as a cancelled request, gives the same result as a reply
      // missing either array.
      if (resultCode != Activity.RESULT_OK) {
         return MapsKt.emptyMap();
      } else if (intent == null) {
         return MapsKt.emptyMap();
      } else {
         String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
         int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
         if (grantResults != null && permissions != null) {
            // One flag per grant result, in order. Only PERMISSION_GRANTED counts as granted.
            Collection<Boolean> granted = new ArrayList<>(grantResults.length);
            for (int grantResult : grantResults) {
               granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }

            // Null names are dropped before zip, which pairs by position and stops at the shorter
            // list, so {"A","B"} with [GRANTED, DENIED] gives {A=true, B=false}; a name repeated
            // keeps its last flag.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), granted));
         } else {
            return MapsKt.emptyMap();
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The marker argument only distinguishes this constructor; it delegates to the private one.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(String[] input) {
         Intrinsics.checkNotNullParameter(input, "input");
         // The permission array travels under the same extra key that parseResult later reads back
         // from the reply.
         Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
         Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
         return intent;
      }
   }
}
