package contract;

import android.content.Context;
import android.content.Intent;

import c5.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import o4.h_2;
import o4.l_2;

import p4.w_2;

import z4.e_2;
import z4.g_2;

/**
 * Maps each requested permission to whether it was granted. The intent and the reply use the
 * androidx permission-request action and extra keys.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
   public static final Companion Companion = new Companion(null);

   @Override
   public Intent createIntent(Context context, String[] input) {
      g_2.e(context, "context");
      g_2.e(input, "input");
      return Companion.createIntent(input);
   }

   @Override
   public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
      g_2.e(context, "context");
      g_2.e(input, "input");
      // With nothing to ask for, a result is returned at once and no request is launched.
      if (input.length == 0) {
         return new SynchronousResult<>(w_2.d());
      }
      boolean allGranted = true;
      for (String permission : input) {
         // One permission that is not granted is enough to need the request, so the loop stops
         // there.
         if (androidx.core.content.a_2.a(context, permission) != 0) {
            allGranted = false;
            break;
         }
      }

      SynchronousResult result;
      if (allGranted) {
         // every permission is already granted, so the result is known without asking
         Map map = new LinkedHashMap<>(d_2.a(w_2.a(input.length), 16));
         for (int index = 0; index < input.length; index++) {
            h_2 pair = l_2.a(input[index], Boolean.TRUE);
            map.put(pair.c(), pair.d());
         }
         result = new SynchronousResult<>(map);
      } else {
         // Returning null means there is no synchronous result, so the permission request goes
         // ahead.
         result = null;
      }
      return result;
   }

   @Override
   public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
      // Anything but RESULT_OK (-1), such as a cancelled request, gives the same result as a reply
      // missing either array.
      if (resultCode != -1) {
         return w_2.d();
      } else if (intent == null) {
         return w_2.d();
      } else {
         String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
         int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
         if (grantResults != null && permissions != null) {
            // One flag per grant result, in order. Only 0 (PERMISSION_GRANTED) counts as granted.
            Collection granted = new ArrayList<>(grantResults.length);
            for (int grantResult : grantResults) {
               granted.add(grantResult == 0);
            }

            return w_2.g(p4.g_2.m(p4.a_2.d(permissions), granted));
         } else {
            return w_2.d();
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(e_2 marker) {
         this();
      }

      public final Intent createIntent(String[] input) {
         g_2.e(input, "input");
         Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
         g_2.d(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
         return intent;
      }
   }
}
