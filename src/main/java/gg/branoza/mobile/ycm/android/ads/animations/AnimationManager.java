/*
 * Plays one randomly chosen entrance animation on an ad view, chosen from the kinds enabled by a
 * bit mask. The mask from AdManager.getAnimations() is turned once into a cached list of single
 * flags. startAnimation draws from that list and calls one starter per kind. Run-in and fall-down
 * build a MoveAndBounceAnimation, rotate hands its center to RotateAnimationListener, and fade-in
 * and enlargement delegate to their own classes.
 */
package gg.branoza.mobile.ycm.android.ads.animations;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import gg.branoza.mobile.ycm.android.ads.common.AdManager;

import java.util.ArrayList;

public class AnimationManager
{
  /**
   * Built lazily by initialAnimations and only while null, so later changes to the AdManager mask
   * are not picked up.
   */
  private static ArrayList<Integer> mAnimations = null;
  /**
   * Each kind is a distinct bit so kinds can be ORed into one mask.
   */
  public static final int ANY_ANIMATION = 0;
  public static final int ROTATE_3D_ANIMATION = 1;
  public static final int RUNIN_ANIMATION = 2;
  public static final int FALLDOWN_ANIMATION = 4;
  public static final int FADEIN_ANIMATION = 8;
  public static final int ENLARGEMENT_ANIMATION = 16;

  static void initialAnimations() {
    if (mAnimations == null) {
      mAnimations = new ArrayList();
      int animation = AdManager.getAnimations();
      // A mask of zero or less, such as ANY_ANIMATION, enables all five kinds: 1|2|4|8|16 = 31.
      if (animation <= 0) {
        animation = ROTATE_3D_ANIMATION | RUNIN_ANIMATION | FALLDOWN_ANIMATION 
        		| FADEIN_ANIMATION | ENLARGEMENT_ANIMATION;
      }
      // Bits are tested in a fixed order, so mask 10 (2|8) yields the list [2, 8].
      if ((animation & ROTATE_3D_ANIMATION) > 0) {
        mAnimations.add(ROTATE_3D_ANIMATION);
      }
      if ((animation & RUNIN_ANIMATION) > 0) {
        mAnimations.add(RUNIN_ANIMATION);
      }
      if ((animation & FALLDOWN_ANIMATION) > 0) {
        mAnimations.add(FALLDOWN_ANIMATION);
      }
      if ((animation & FADEIN_ANIMATION) > 0) {
    	mAnimations.add(FADEIN_ANIMATION);
      }
      if ((animation & ENLARGEMENT_ANIMATION) > 0) {
      	mAnimations.add(ENLARGEMENT_ANIMATION);
      }
    }
  }

  public static void startAnimation(View view) {
    if (AdManager.isAnimation()) {
      initialAnimations();
      int size = mAnimations.size();
      // A positive mask with none of the five bits, such as 32, leaves the list empty, so no
      // animation runs.
      if (size == 0)
        return;
      int nShowType = (int)(Math.random() * 10000);
      // A draw in 0..9999 taken modulo the list size picks the index; for example, 7 with two
      // entries picks index 1.
      int showAnimationType = (int)mAnimations.get(nShowType % mAnimations.size());
      switch(showAnimationType) {
      case ROTATE_3D_ANIMATION:
        startRotate3dAnimation(view);
        break;
      case RUNIN_ANIMATION:
        startRuninAnimation(view);
        break;
      case FALLDOWN_ANIMATION:
        startFalldownAnimation(view);
        break;
      case FADEIN_ANIMATION:
        startFadeinAnimation(view);
        break;
      case ENLARGEMENT_ANIMATION:
      	startEnlargementAnimation(view);
      	break;
      }
    }
  }

  static void startRuninAnimation(View view) {
    try {
      // An unmeasured view reports width 0, so the screen width is used instead and the offsets
      // still start a full width away before settling at 0.
      int width = view.getWidth() != 0 ? view.getWidth() : view.getContext().getResources().getDisplayMetrics().widthPixels;
      MoveAndBounceAnimation moveAnimation = new MoveAndBounceAnimation(MoveAndBounceAnimation.Orientation.EHorizontal,
        new int[]{width, -60, 50, -40, 30, 0});

      moveAnimation.setDuration(1500L);
      moveAnimation.setFillAfter(true);

      moveAnimation.setInterpolator(new AccelerateInterpolator());
      view.startAnimation(moveAnimation);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void startFalldownAnimation(View view) {
    try {
      // An unmeasured height falls back to 3/20 of the screen width; for example, 1080 px gives
      // 162.
      int height = view.getHeight() != 0 ? view.getHeight()
        : (int)(view.getContext().getResources().getDisplayMetrics().widthPixels * 3.0F / 20.0F);
      MoveAndBounceAnimation moveAnimation = new MoveAndBounceAnimation(MoveAndBounceAnimation.Orientation.EVertical, 
        new int[]{-height, 40, -30, 20, -10, 0});
      moveAnimation.setDuration(1500L);
      moveAnimation.setFillAfter(true);
      moveAnimation.setInterpolator(new AccelerateInterpolator());
      view.startAnimation(moveAnimation);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void startFadeinAnimation(View view) {
	new FadeinAnimation(view).startAnimation();
  }
  
  static void startEnlargementAnimation(View view) {
	new EnlargementAnimation(view).startAnimation();
  }

  static void startRotate3dAnimation(View view) {
    float centerX;
    // An unmeasured width falls back to half the screen width; for example, 1080 px gives 540.
    if (view.getWidth() != 0) {
      centerX = (view.getWidth() / 2.0F);
    }
    else {
      DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
      centerX = dm.widthPixels / 2.0F;
    }
    float centerY = view.getHeight() / 2.0F;
    Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, 90.0F, centerX, centerY, 310.0F, true);
    rotation.setDuration(750L);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new AccelerateInterpolator());
    // The listener gets the same center point as this first stage.
    rotation.setAnimationListener(new RotateAnimationListener(view, centerX, centerY));
    view.startAnimation(rotation);
  }
}
