/*
 * Display states of the ad web view, reported to pages in lower case.
 */
package gg.branoza.mobile.mriad.view;

public enum MobileRMWebView$ViewState
{
  DEFAULT, RESIZED, EXPANDED, HIDDEN, LEFT_BEHIND, OPENED;
}
