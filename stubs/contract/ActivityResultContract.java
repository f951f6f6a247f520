// Stand-in for androidx.activity.result.contract.ActivityResultContract (androidx.activity), with its
// nested SynchronousResult: the base of contract.RequestMultiplePermissions.
package contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    /** A result known without launching the request, or null when the request must be launched. */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
