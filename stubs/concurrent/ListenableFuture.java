// Stand-in for com.google.common.util.concurrent.ListenableFuture (Guava), under the package the
// app.worker interfaces import: used only as a return type.
package concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
}
