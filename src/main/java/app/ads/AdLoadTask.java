/*
 * Bundles a context, an ad request, a score record and a callback so that query-info generation
 * can run later as a Runnable. run builds a generator from the first three fields and passes the
 * callback to its generate call.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.QueryInfoGenerator;

import adconfig.AdRequest;
import adconfig.ScoreRecord;

public final class AdLoadTask implements Runnable
{
  public final AdRequest request;
  public final AdCallback target;
  public final ScoreRecord provider;
  public final Context context;

  /**
   * All four fields are final, so every run of one task uses the same inputs.
   */
  public AdLoadTask(final Context context, final AdRequest request, final ScoreRecord provider,
                    final AdCallback target)
  {
    this.context = context;
    this.request = request;
    this.provider = provider;
    this.target = target;
  }

  @Override
  public final void run()
  {
    // A null provider passes null instead of its value. Each run creates a new QueryInfoGenerator.
    new QueryInfoGenerator(context, request, provider == null ? null : provider.getValue()).generate(target);
  }
}
