/*
 * Callbacks a media player uses to report completion, failure and readiness.
 */
package gg.branoza.mobile.mriad.util;

public interface MobilePlayerListener
{
  public abstract void onComplete();

  public abstract void onError();

  public abstract void onPrepared();
}
