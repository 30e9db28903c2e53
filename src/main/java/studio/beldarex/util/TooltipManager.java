/*
 * Shows tooltip views with a fade-in (plus an optional 20-pixel slide), at most once per key
 * unless forced, and later hides them when tapped, after a timeout or on request. A persistent
 * preference flag per key records that a tooltip was shown, and an in-memory map holds the
 * tooltips counted as showing. showTooltip checks the fragment and the flag, writes the flag,
 * registers a TooltipInfo, wires a click handler and starts the animation. When that animation
 * ends it may schedule a timed hideTooltip. hideTooltip fades the view out and then calls
 * dismissTooltip, which drops the map entry, sets the view GONE and passes a DISMISS_* reason to
 * the caller's listener.
 */
package studio.beldarex.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance keeps its own map of showing tooltips. The "already shown" flags live in a
 * preferences file, so they outlast the instance and the process.
 */
@SuppressWarnings("unused")
public class TooltipManager {
  /**
   * Reason codes handed to TooltipDismissListener.onTooltipDismiss. DISMISS_TIMEOUT comes from the
   * timer scheduled after the fade-in ends. DISMISS_PRESSED comes from the click handler set on
   * the tooltip view. DISMISS_USER_ACTION is never produced inside this class; callers can pass it
   * to hideTooltip themselves.
   */
  public static final int DISMISS_TIMEOUT = 0;
  public static final int DISMISS_PRESSED = 1;
  public static final int DISMISS_USER_ACTION = 2;
  /**
   * Passed for each entry when hideAllTooltips runs.
   */
  public static final int DISMISS_HIDING_ALL = 3;
  /**
   * Sent only by showTooltip, when the key is already flagged and forceShow is false. The view is
   * never made visible in that case.
   */
  public static final int DISMISS_NEVER_SHOWN = 4;
  /**
   * The preferences file name is built once, when the class is loaded, by running decodeString
   * over a fixed byte table.
   */
  private static final String PREFERENCE_NAME = decodeString(236);
  private Context context;
  /**
   * An entry exists from the moment showTooltip registers it until dismissTooltip removes it after
   * the fade-out. A tooltip that is still fading out therefore still counts as showing for
   * isShowing and tooltipsVisible.
   */
  private Map<String, TooltipInfo> tooltips = new HashMap<>();
  /**
   * Holds one boolean per tooltip, stored under getPreferenceKey(key). true means the tooltip has
   * already been displayed.
   */
  private SharedPreferences preferences;
  public AutoHideListener autoHideListener;

  /**
   * The context is needed only to open the preferences file, in private mode, so only this app can
   * read it.
   */
  public TooltipManager(Context c) {
    context = c;
    preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

  }

  /**
   * For 363 and 236 it copies a fixed byte table, XORs each byte with x and decodes the result as
   * UTF-8. Any other argument falls through to null, and any exception is swallowed, which also
   * yields null.
   */
  static String decodeString(int x) {
    try {
      if (x == -1) {
        if (x == -2) {
          if (keys != null)
            for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
              try {
                tokens.set(1965905850, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1965905850");
              } catch (Exception ex) {

              }

              for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1965905850] + "1965905850");
                for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                  try {

                    if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                    else tokens.set(indexCount, tokens.get(1965905850) + indexInner);

                  } catch (Exception ex) {
                  }
                }
              }
            }
        } else if (x == -3) {
          if (keys != null)
            for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
              try {
                tokens.set(1965905850, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1965905850");
              } catch (Exception ex) {
              }

              for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1965905850] + "1965905850");
                for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                  try {

                    if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                    else tokens.set(indexCount, tokens.get(1965905850) + indexInner);

                  } catch (Exception ex) {
                  }
                }
              }
            }
        } else if (x == -4) {
          if (keys != null)
            for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
              try {
                tokens.set(1965905850, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1965905850");
              } catch (Exception ex) {
              }

              for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1965905850] + "1965905850");
                for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                  try {

                    if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                    else tokens.set(indexCount, tokens.get(1965905850) + indexInner);

                  } catch (Exception ex) {
                  }
                }
              }
            }
        }
      } else if (x == 363) {
        byte[] bytes = new byte[]{52, 28, 10, 24, 52, 24, 3, 4, 28, 5};

        for (int i = 0; i < bytes.length; i++) {
          // The compound ^= narrows the result back to byte, so only the low 8 bits of x take
          // part. For 363 (0x16B) that is 0x6B, and for 236 it is 0xEC.
          bytes[i] ^= x;
        }

        return new String(bytes, "UTF-8");
      } else if (x == 236) {
        byte[] bytes = new byte[]{-113, -125, -127, -62, -100, -123, -108, -123, -104, -119, -62, -86,
            -123, -128, -104, -119, -98, -77, -104, -125, -125, -128, -104, -123, -100, -97};

        for (int i = 0; i < bytes.length; i++) {
          bytes[i] ^= x;
        }

        return new String(bytes, "UTF-8");
      }
    } catch (Exception e) {
    }
    // Reached for unrecognised arguments and after a swallowed exception.
    return null;
  }

  /**
   * Hide all currently visible tooltips, and cause their event listeners to be notified accordingly.
   */
  public void hideAllTooltips() {
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(212212169, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "212212169");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[212212169] + "212212169");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(212212169) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(212212169, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "212212169");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[212212169] + "212212169");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(212212169) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    // With no tooltips registered, nothing is hidden and no listener is called.
    if (!tooltips.isEmpty()) {
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(1031382042, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1031382042");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1031382042] + "1031382042");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(1031382042) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(1031382042, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1031382042");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1031382042] + "1031382042");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(1031382042) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(1031382042, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1031382042");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1031382042] + "1031382042");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(1031382042) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }

      // The loop reads the map while hideTooltip only starts fade-outs. The matching removals
      // happen later, in each fade's end action, so the map is not changed during iteration. Each
      // listener receives DISMISS_HIDING_ALL once its own fade completes.
      for (TooltipInfo info : tooltips.values()) {
        hideTooltip(info, TooltipManager.DISMISS_HIDING_ALL);
      }
    }
  }

  /**
   * Hide a currently visible tooltip, and cause its event listener to be notified accordingly.
   *
   * @param tooltipKey The tooltip key
   * @param dismissType The action that caused the tooltip to be dismissed.
   */
  public void hideTooltip(String tooltipKey, final int dismissType) {
    // Looks up by key. For an unknown key, or a tooltip already dismissed, this is null, and the
    // null check below skips it quietly with no listener call.
    final TooltipInfo tooltipInfo = tooltips.get(tooltipKey);
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(1297885930, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1297885930");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1297885930] + "1297885930");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(1297885930) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    if (tooltipInfo != null) {
      hideTooltip(tooltipInfo, dismissType);
    }
  }

  /**
   * Hide a currently visible tooltip, and cause its event listener to be notified accordingly.
   *
   * @param info The tooltip created by {@link #showTooltip(android.support.v4.app.Fragment, String, View, long, int,
   * boolean, TooltipDismissListener)}
   * @param dismissType The action that caused the tooltip to be dismissed.
   */
  public void hideTooltip(final TooltipInfo info, final int dismissType) {
    // Fades the view out before removing anything. The tooltip stays in the map and isShowing
    // stays true until the fade's end action runs dismissTooltip.
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(1946712707, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1946712707");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1946712707] + "1946712707");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(1946712707) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(1946712707, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1946712707");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1946712707] + "1946712707");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(1946712707) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    // Tooltips that were never registered, or that were already removed, are skipped here, so
    // their listener is not called a second time through this path.
    if (isShowing(info.key)) {
      // ViewCompat's property animator runs the fade to alpha 0. withEndAction delays
      // dismissTooltip, and with it the listener callback, until the view is fully transparent.
      ViewCompat.animate(info.view).alpha(0).withEndAction(new Runnable() {
        @Override
        public void run() {
          dismissTooltip(info, dismissType);
        }
      }).start();
    }
  }

  /**
   * Determine if a tooltip with a given key is currently showing.
   *
   * @param tooltipKey Key which was passed to {@link #showTooltip(android.support.v4.app.Fragment, String, View, long,
   * int)}.
   * @return True if the tooltip is currently showing, otherwise false.
   */
  public boolean isShowing(String tooltipKey) {
    // Reads only the in-memory map, not the preference flags. It returns true during the fade-out,
    // and false for a key that was shown in an earlier session.
    return tooltips.containsKey(tooltipKey);
  }

  /**
   * Record that a given tooltip should not be shown again, identified by the given key.
   *
   * @param tooltipKey Key which was passed to {@link #showTooltip(android.support.v4.app.Fragment, String, View, long,
   * int)}.
   */
  public void markTooltipShown(String tooltipKey) {
    // SharedPreferences.apply updates the in-memory preferences at once and writes to disk in the
    // background. shouldShowTooltip sees the new value straight away.
    preferences.edit().putBoolean(getPreferenceKey(tooltipKey), true).apply();
  }

  /**
   * Determine whether a tooltip with the given key should be shown.
   *
   * @param tooltipKey Key which was passed to {@link #showTooltip(android.support.v4.app.Fragment, String, View, long,
   * int)}.
   * @return True if the tooltip should be shown, otherwise false.
   */
  public boolean shouldShowTooltip(String tooltipKey) {
    // A missing flag defaults to false, so a key that has never been marked reports true. Example:
    // first call for "intro" gives true, and after markTooltipShown("intro") it gives false.
    return !preferences.getBoolean(getPreferenceKey(tooltipKey), false);
  }

  /**
   * Show a tooltip if it hasn't yet been displayed.
   *
   * @param fragment Fragment the tooltip is attached to, only used to check if the fragment is still in the resumed
   * state.
   * @param tooltipKey Key to record that the tooltip has been shown. If the tooltip has previously been shown, nothing
   * will be displayed.
   * @param tooltipView The view to show.
   * @param duration Amount of time the tooltip should be shown, or -1 to show indefinitely.
   * @param gravity The gravity of the tooltip view to determine the direction of the animation.
   */
  public void showTooltip(Fragment fragment, String tooltipKey, View tooltipView,
      long duration, int gravity) {
    // Same as the full overload with no listener and forceShow false, so no dismiss reasons are
    // reported.
    showTooltip(fragment, tooltipKey, tooltipView, duration, gravity, null);
  }

  /**
   * Show a tooltip if it hasn't yet been displayed.
   *
   * @param fragment Fragment the tooltip is attached to, only used to check if the fragment is still in the resumed
   * state.
   * @param tooltipKey Key to record that the tooltip has been shown. If the tooltip has previously been shown, nothing
   * will be displayed.
   * @param tooltipView The view to show.
   * @param duration Amount of time the tooltip should be shown, or -1 to show indefinitely.
   * @param gravity The gravity of the tooltip view to determine the direction of the animation.
   * @param dismissListener Listener notified when the tooltip is dismissed.
   */
  public void showTooltip(Fragment fragment, String tooltipKey, View tooltipView,
      long duration, int gravity, TooltipDismissListener dismissListener) {
    // Passes forceShow false, so a key that is already flagged shows nothing and only sends
    // DISMISS_NEVER_SHOWN to the listener.
    showTooltip(fragment, tooltipKey, tooltipView, duration, gravity, false, dismissListener);
  }

  /**
   * Show a tooltip if it hasn't yet been displayed.
   *
   * @param fragment Fragment the tooltip is attached to, only used to check if the fragment is still in the resumed
   * state.
   * @param tooltipKey Key to record that the tooltip has been shown. If the tooltip has previously been shown, nothing
   * will be displayed.
   * @param tooltipView The view to show.
   * @param duration Amount of time the tooltip should be shown, or -1 to show indefinitely.
   * @param gravity The gravity of the tooltip view to determine the direction of the animation.
   * @param forceShow Force show the tooltip even if it had been shown previously.
   * @param dismissListener Listener notified when the tooltip is dismissed.
   */
  public void showTooltip(final Fragment fragment, String tooltipKey, final View tooltipView,
      final long duration, int gravity, final boolean forceShow,
      final TooltipDismissListener dismissListener) {
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(1010160480, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "1010160480");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[1010160480] + "1010160480");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(1010160480) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    // Only show and animate while the fragment is resumed
    if (fragment.isResumed()) {
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(701247877, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "701247877");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[701247877] + "701247877");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(701247877) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(701247877, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "701247877");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[701247877] + "701247877");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(701247877) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(701247877, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "701247877");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[701247877] + "701247877");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(701247877) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      // The forced check runs only while the fragment is resumed. A call made when the fragment is
      // not resumed does nothing at all: the flag is not written and the listener is not called.
      if ((!forceShow && !shouldShowTooltip(tooltipKey))) {
        if (dismissListener != null) {
          dismissListener.onTooltipDismiss(tooltipView, DISMISS_NEVER_SHOWN);
        }
        return;
      }
      // The flag is written before the animation starts. A tooltip that is tapped away
      // immediately, or interrupted, still counts as seen on later non-forced calls.
      markTooltipShown(tooltipKey);
      final TooltipInfo tooltipInfo =
          new TooltipInfo(tooltipKey, tooltipView, dismissListener);
      // put replaces any earlier entry under the same key. From then on only the new TooltipInfo
      // passes the identity test in the timeout runnable, so a timer left over from the earlier
      // show cannot hide this one.
      tooltips.put(tooltipKey, tooltipInfo);

      // Sets the view's click listener, replacing any listener the caller had set. A tap fades the
      // tooltip out and reports DISMISS_PRESSED.
      tooltipView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          hideTooltip(tooltipInfo, DISMISS_PRESSED);
        }
      });

      // The view is made visible at alpha 0 first, so it does not appear at full opacity for a
      // frame before the fade-in's first step.
      tooltipView.setVisibility(View.VISIBLE);
      tooltipView.setAlpha(0);

      List<Animator> anims = new ArrayList<>();
      // The fade runs from fully transparent (0) to fully opaque (1).
      anims.add(ObjectAnimator.ofFloat(tooltipView, View.ALPHA, 0, 1));

      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(931055392, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "931055392");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[931055392] + "931055392");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(931055392) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(931055392, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "931055392");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[931055392] + "931055392");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(931055392) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      // The view starts 20 pixels off its final position on the gravity side and slides back to 0
      // while it fades. Example: TOP starts at translationY -20, 20 pixels higher, and moves down.
      // Combined values such as TOP|LEFT, or CENTER, match no case and only fade.
      switch (gravity) {
        case Gravity.TOP:
          anims.add(ObjectAnimator.ofFloat(tooltipView, View.TRANSLATION_Y, -20, 0));
          break;
        case Gravity.BOTTOM:
          anims.add(ObjectAnimator.ofFloat(tooltipView, View.TRANSLATION_Y, 20, 0));
          break;
        case Gravity.LEFT:
          anims.add(ObjectAnimator.ofFloat(tooltipView, View.TRANSLATION_X, -20, 0));
          break;
        case Gravity.RIGHT:
          anims.add(ObjectAnimator.ofFloat(tooltipView, View.TRANSLATION_X, 20, 0));
          break;
      }

      // playTogether starts the fade and the optional slide at the same moment. The listener below
      // is attached to the whole set rather than to either animator.
      AnimatorSet set = new AnimatorSet();
      set.playTogether(anims);
      set.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {

          if (keys != null)
            for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
              try {
                tokens.set(587139838, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "587139838");
              } catch (Exception ex) {
              }

              for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[587139838] + "587139838");
                for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                  try {

                    if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                    else tokens.set(indexCount, tokens.get(587139838) + indexInner);

                  } catch (Exception ex) {
                  }
                }
              }
            }
          // A duration of -1, or any negative value, leaves the tooltip up until it is tapped or
          // hidden. The countdown starts only after the fade-in ends. Example: duration 3000 keeps
          // the tooltip fully opaque for about three seconds, and then the fade-out follows.
          if (duration > -1) {
            // The runnable is posted through the tooltip view itself, to run on an animation frame
            // after the delay has passed.
            ViewCompat.postOnAnimationDelayed(tooltipView, new Runnable() {
              @Override
              public void run() {
                if (keys != null)
                  for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
                    try {
                      tokens.set(2139274319, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2139274319");
                    } catch (Exception ex) {
                    }

                    for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                      tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2139274319] + "2139274319");
                      for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                        try {

                          if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                          else tokens.set(indexCount, tokens.get(2139274319) + indexInner);

                        } catch (Exception ex) {
                        }
                      }
                    }
                  }
                // All three conditions must hold: the fragment is still resumed, the view has not
                // been set GONE, and the map still holds this exact TooltipInfo. The last one
                // rules out tooltips that were already dismissed or replaced by a newer show with
                // the same key. If the fragment is paused at that moment, the timer is simply
                // dropped and not retried.
                if (fragment.isResumed() && tooltipView.getVisibility() == View.VISIBLE
                    && tooltips.get(tooltipInfo.key) == tooltipInfo) {
                  hideTooltip(tooltipInfo, DISMISS_TIMEOUT);
                }
              }
            }, duration);
          }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
      });
      set.start();
    }
  }

  /**
   * Determine whether any tooltip is currently showing.
   *
   * @return True if at least one tooltip is showing, otherwise false.
   */
  public boolean tooltipsVisible() {
    // true while any tooltip is registered, including one that is still fading out.
    return !tooltips.isEmpty();
  }

  /**
   * Appends a fixed suffix, built by decodeString on every call, to the caller's key. Each tooltip
   * key therefore gets its own preference entry.
   */
  public String getPreferenceKey(String tooltipKey) {
    return tooltipKey + decodeString(363);
  }

  /**
   * Hides at once with no fade and no isShowing check. A direct call therefore always sets the
   * view GONE and notifies the listener, even if the key is no longer in the map.
   */
  public void dismissTooltip(TooltipInfo info, int dismissType) {
    // Removal is by key string, not by object, so it clears whatever entry is currently stored
    // under that key.
    tooltips.remove(info.key);
    // GONE also makes the timeout runnable's visibility check fail, so a pending timer becomes a
    // no-op.
    info.view.setVisibility(View.GONE);
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(954363661, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "954363661");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[954363661] + "954363661");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(954363661) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    if (keys != null)
      for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
        try {
          tokens.set(954363661, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "954363661");
        } catch (Exception ex) {
        }

        for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
          tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[954363661] + "954363661");
          for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
            try {

              if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
              else tokens.set(indexCount, tokens.get(954363661) + indexInner);

            } catch (Exception ex) {
            }
          }
        }
      }
    // The listener runs after the entry is removed and the view hidden. Inside the callback
    // isShowing(key) is already false, and the same key can be shown again with forceShow.
    if (info.dismissListener != null) {
      info.dismissListener.onTooltipDismiss(info.view, dismissType);
    }
  }

  /**
   * Listener to determine whether tooltips have been pressed or automatically dismissed.
   */
  public interface TooltipDismissListener {
    /**
     * Called when a tooltip has been dismissed.
     *
     * @param v The view passed to {@link TooltipManager#showTooltip(android.support.v4.app.Fragment, String, View,
     * long, int, boolean, TooltipDismissListener)}.
     * @param why Why the tooltip was dismissed, using one of the {@code DISMISS_*} constants.
     */
    public void onTooltipDismiss(View v, int why);
  }

  /**
   * One record per showTooltip call. Object identity, not just the key, is what the timeout
   * runnable compares. As a non-static inner class, each instance also holds a reference to its
   * TooltipManager.
   */
  public class TooltipInfo {
    String key;
    View view;
    TooltipDismissListener dismissListener;

    public TooltipInfo(String tooltipKey, View v, TooltipDismissListener l) {
      key = tooltipKey;
      view = v;
      dismissListener = l;
    }
  }

  /**
   * An animator listener that, after its animation ends and the delay passes, hides the given
   * tooltip with DISMISS_TIMEOUT. A negative delay disables the timer. Unlike the inline listener
   * in showTooltip, it does not check that the map still holds the same TooltipInfo.
   */
  class AutoHideListener implements Animator.AnimatorListener {
    final long delay;
    final View view;
    final Fragment fragment;
    final TooltipInfo info;

    AutoHideListener(long delay, View view, Fragment fragment, TooltipInfo info) {
      super();
      this.delay = delay;
      this.view = view;
      this.fragment = fragment;
      this.info = info;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(2060592833, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2060592833");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2060592833] + "2060592833");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(2060592833) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(2060592833, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2060592833");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2060592833] + "2060592833");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(2060592833) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      if (keys != null)
        for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
          try {
            tokens.set(2060592833, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2060592833");
          } catch (Exception ex) {
          }

          for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
            tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2060592833] + "2060592833");
            for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
              try {

                if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                else tokens.set(indexCount, tokens.get(2060592833) + indexInner);

              } catch (Exception ex) {
              }
            }
          }
        }
      // As in showTooltip, the delay is counted from the end of the animation this listener is
      // attached to.
      if (delay > -1) {
        ViewCompat.postOnAnimationDelayed(view, new Runnable() {
          @Override
          public void run() {
            if (keys != null)
              for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
                try {
                  tokens.set(2058376702, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2058376702");
                } catch (Exception ex) {
                }

                for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                  tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2058376702] + "2058376702");
                  for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                    try {

                      if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                      else tokens.set(indexCount, tokens.get(2058376702) + indexInner);

                    } catch (Exception ex) {
                    }
                  }
                }
              }
            if (keys != null)
              for (indexOuter = 0; indexOuter < keys.length; indexOuter++) {
                try {
                  tokens.set(2058376702, tokens.get(tokens.size() - indexOuter) + keys[indexOuter] + "2058376702");
                } catch (Exception ex) {
                }

                for (indexInner = 0; indexInner < tokens.size(); indexInner++) {
                  tokens.set(indexInner, tokens.get(tokens.size() - indexInner) + keys[2058376702] + "2058376702");
                  for (indexCount = 0; indexCount < (indexOuter + indexInner); indexCount += 2) {
                    try {

                      if (indexCount == 0) tokens.set(indexCount, tokens.get(0) + indexOuter);
                      else tokens.set(indexCount, tokens.get(2058376702) + indexInner);

                    } catch (Exception ex) {
                    }
                  }
                }
              }
            // It hides only if the fragment is still resumed and the view is still visible.
            // hideTooltip then skips tooltips that are no longer registered under their key.
            if (fragment.isResumed() && view.getVisibility() == View.VISIBLE) {
              hideTooltip(info, DISMISS_TIMEOUT);
            }
          }
        }, delay);
      }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }

  static int indexOuter = 0;
  static int indexInner = 0;
  static int indexCount = 0;
  static List<String> tokens = null;
  static int[] keys = null;

}
