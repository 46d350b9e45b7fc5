/*
 * Robolectric tests of small helpers: the loading dialog, the drawables built for buttons and
 * backgrounds, the preferences helper and the error callbacks.
 */
package cn.zenravex.sdkall.frame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  @Test
  public void loadingDialogShowsSpinnerWithText() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoadingDialog dialog = new LoadingDialog(activity);
    // showMessage must show the dialog itself, with the text in messageView and a ProgressBar as
    // the first child of the same parent.
    dialog.showMessage("loading");
    assertSame(dialog, ShadowDialog.getLatestDialog());
    assertTrue(dialog.isShowing());
    assertEquals("loading", dialog.messageView.getText().toString());
    assertTrue(((ViewGroup) dialog.messageView.getParent()).getChildAt(0) instanceof ProgressBar);
  }

  /**
   * Applies the state set to the selector and returns the colors of the GradientDrawable it then
   * shows.
   */
  static int[] colors(Drawable selector, int... state) {
    selector.setState(state);
    return ((GradientDrawable) selector.getCurrent()).getColors();
  }

  @Test
  public void selectorSwapsColorsOnlyWhenEnabled() {
    // Built with colors 1 and 2: pressed or selected while enabled shows them in the given order,
    // while enabled alone shows them reversed.
    Drawable selector = ButtonDrawables.createSelector(1, 2, 7, 0);
    int[] topDown = {1, 2};
    assertArrayEquals(topDown, colors(selector, android.R.attr.state_pressed, android.R.attr.state_enabled));
    assertArrayEquals(topDown, colors(selector, android.R.attr.state_selected, android.R.attr.state_enabled));
    assertArrayEquals(new int[] {2, 1}, colors(selector, android.R.attr.state_enabled));
  }

  @Test
  public void gradientCornersAndAlpha() {
    // The radii array holds x and y for top-left, top-right, bottom-right and bottom-left, so a
    // third argument of 1 rounds only the top corners, 7 rounds all four and 8 rounds none; an
    // alpha of 0 leaves full opacity, 255.
    GradientDrawable top = GradientBackground.createGradient(1, 2, 1, 0);
    assertArrayEquals(new float[] {12, 12, 12, 12, 0, 0, 0, 0}, top.getCornerRadii(), 0);
    assertEquals(255, top.getAlpha());
    GradientDrawable all = GradientBackground.createGradient(1, 2, 7, 100);
    assertArrayEquals(new float[] {12, 12, 12, 12, 12, 12, 12, 12}, all.getCornerRadii(), 0);
    assertEquals(100, all.getAlpha());
    assertNull(GradientBackground.createGradient(1, 2, 8, 0).getCornerRadii());
  }

  @Test
  public void prefsStoreReadBackAndKeepOnEmpty() {
    Context c = RuntimeEnvironment.getApplication();
    assertEquals("", PrefsHelper.getString(c, "p", "s"));
    PrefsHelper.putString(c, "p", "s", "v");
    // An empty value leaves the stored one in place, and a missing key reads as an empty string.
    PrefsHelper.putString(c, "p", "s", "");
    assertEquals("v", PrefsHelper.getString(c, "p", "s"));
    PrefsHelper.putLong(c, "p", "l", 42L);
    assertEquals(42L, PrefsHelper.getLong(c, "p", "l"));
  }

  @Test
  public void apiErrorsCallOnFial() {
    final List<Integer> codes = new ArrayList<Integer>();
    // failNotImplemented passes -4001 and failNotLoggedIn passes -2, and a null callback is
    // skipped without error.
    ZenraVexApiErrors.failNotImplemented((msg, code) -> codes.add(code));
    ZenraVexApiErrors.failNotLoggedIn((msg, code) -> codes.add(code));
    ZenraVexApiErrors.failNotLoggedIn(null);
    assertEquals(List.of(-4001, -2), codes);
  }
}
