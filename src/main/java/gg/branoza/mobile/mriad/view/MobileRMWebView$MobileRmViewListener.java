/*
 * Callbacks through which the ad web view reports page requests, ad start, stop, success and
 * failure, and expand, resize and close events; the web view ignores the boolean results it
 * receives.
 */
package gg.branoza.mobile.mriad.view;

public interface MobileRMWebView$MobileRmViewListener
{
  public abstract void handleRequest(String request);

  public abstract void onAdFailure();

  public abstract void onAdStart();

  public abstract void onAdStop();

  public abstract void onAdSucceed();

  public abstract boolean onDefaultClose();

  public abstract boolean onExpand();

  public abstract boolean onExpandClose();

  public abstract boolean onResize();

  public abstract boolean onResizeClose();
}
