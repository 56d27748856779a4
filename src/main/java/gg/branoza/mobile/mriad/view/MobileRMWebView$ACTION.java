/*
 * Kinds of media request that a web view can pass along.
 */
package gg.branoza.mobile.mriad.view;

public enum MobileRMWebView$ACTION
{
  PLAY_AUDIO, PLAY_VIDEO;
}
