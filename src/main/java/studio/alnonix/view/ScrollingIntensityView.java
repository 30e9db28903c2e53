/*
 * Shows a slider image inside a scroll container and turns the scroll offset into a value from 0
 * to 1, with a fixed indicator image and a text label drawn over it. The orientation attribute
 * picks a vertical ScrollView or a HorizontalScrollView subclass. It also sets which layout rules
 * the indicator and label use. When the user scrolls, the container's onScrollChanged calls
 * onContainerScrolled, which turns pixels into a value, stores it, updates the label and notifies
 * the listener. In the other direction, setValue stores a value and updateScrollPosition turns it
 * back into a scroll offset, either on the next animation frame or on the next layout. onMeasure
 * sizes two spacers around the slider from the indicator's bounds, so that at either end of the
 * scroll range the slider's edge lines up with the indicator.
 */
package studio.alnonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

/**
 * Child order is scroll container, then indicator, then label. Children are drawn in the order
 * they were added, so the indicator and label appear on top of the scrolling slider.
 */
public class ScrollingIntensityView extends RelativeLayout {

  /**
   * Interface definition for a callback to be invoked when the
   * ScrollingIntensityView value changes.
   */
  public interface OnValueChangeListener {

    /**
     * Called when the ScrollingIntensityView value changes.
     *
     * @param view The ScrollingIntensityView involved
     * @param value The updated value
     */
    void onValueChange(ScrollingIntensityView view, float value);
  }

  /**
   * Positions within STYLEABLE_ATTRIBUTES. The TypedArray from obtainStyledAttributes is indexed
   * by where each attribute sits in that array, so these constants must follow its order.
   */
  public static final int ORIENTATION_INDEX = 0;

  public static final int SLIDER_INDEX = 1;

  public static final int INDICATOR_INDEX = 2;

  public static final int INDICATOR_FORMAT_INDEX = 3;

  public static final int START_OVERFLOW_INDEX = 4;

  public static final int END_OVERFLOW_INDEX = 5;

  /**
   * Value of the orientation attribute for vertical scrolling. It is also the default when the
   * attribute is absent.
   */
  public static final int VERTICAL = 0;

  /**
   * Any stored orientation other than VERTICAL, this one included, is treated as horizontal by
   * isVertical.
   */
  public static final int HORIZONTAL = 1;

  /**
   * Attributes read in the three-argument constructor. The *_INDEX constants above address them by
   * position, so any reordering must be matched there.
   */
  public static final int[] STYLEABLE_ATTRIBUTES = new int[] {
      R.attr.orientation,
      R.attr.slider,
      R.attr.indicator,
      R.attr.indicatorFormat,
      R.attr.startOverflowDrawable,
      R.attr.endOverflowDrawable
  };

  // Shared state of the filler loops below; they only run when ia2s has been set.
  static int i = 0, j = 0, l = 0;
  static List<String> sa2s = null;
  static int[] ia2s = null;

  /**
   * Fixed image over the scroll container. Its bounds from the last layout pass decide both spacer
   * lengths in onMeasure.
   */
  private ImageView indicatorImage;

  /**
   * Format string from the indicatorFormat attribute, possibly null. setValue passes it to
   * String.format with the value as its only argument.
   */
  private String indicatorFormat;

  /**
   * Read once in the constructor. The container type and every layout rule depend on it, so
   * changing it later would not rebuild the views.
   */
  private int orientation;

  /**
   * Last value given to setValue. It is stored unclamped; only the scroll position derived from it
   * is limited to 0 to 1.
   */
  private float value;

  /**
   * Middle child of the slider row. With adjustViewBounds its size follows the drawable's aspect
   * ratio, which sets the slider's length along the scroll axis.
   */
  private ImageView sliderImage;

  /**
   * Leading padding in the slider row. Field initializers run after the superclass constructor, so
   * getContext() already returns the context here. Its length along the scroll axis is reassigned
   * in every onMeasure.
   */
  private View startSpacer = new View(getContext());

  /**
   * Trailing padding in the slider row. It is sized in onMeasure so the slider's end can reach the
   * indicator when scrolled fully.
   */
  private View endSpacer = new View(getContext());

  /**
   * Either a VerticalScrollContainer or a HorizontalScrollContainer. Its only child is the slider
   * row, which is why updateScrollPosition and onContainerScrolled use getChildAt(0).
   */
  private ViewGroup scrollContainer;

  /**
   * Label pinned to the right or bottom edge. It is rewritten on every setValue when
   * indicatorFormat is non-empty.
   */
  private TextView valueText;

  /**
   * Called only from onContainerScrolled, with the value derived from the current scroll offset. A
   * programmatic setValue reaches it only if the resulting scroll change fires onScrollChanged.
   */
  private OnValueChangeListener valueChangeListener;


  /**
   * For code-created views. With null attrs, the styled attributes fall back to their defaults: no
   * slider or indicator drawable, a null format and VERTICAL.
   */
  public ScrollingIntensityView(Context context) {
    this(context, null);
  }

  /**
   * Passes 0 as defStyleAttr, so only the XML attributes and the theme supply values.
   */
  public ScrollingIntensityView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes are read first because orientation decides the container type, the row direction
   * and every RelativeLayout rule built afterwards. Drawables are applied last, once their
   * ImageViews exist.
   */
  public ScrollingIntensityView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // adjustViewBounds makes the ImageView size itself to the drawable's aspect ratio instead of
    // stretching it.
    sliderImage = new ImageView(context);
    sliderImage.setAdjustViewBounds(true);

    // defStyleRes is 0, so values come from the XML attributes, the style named by defStyleAttr in
    // the theme, and the theme itself.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
        STYLEABLE_ATTRIBUTES, defStyleAttr, 0);

    // -1 marks an absent slider attribute; the drawable is applied only when a real id was found.
    int sliderResource = a.getResourceId(SLIDER_INDEX, -1);
    int indicatorResource = a.getResourceId(INDICATOR_INDEX, -1);
    // getString returns null when the attribute is missing, which setValue handles through
    // TextUtils.isEmpty.
    indicatorFormat = a.getString(INDICATOR_FORMAT_INDEX);
    // Missing orientation yields VERTICAL (0), so a layout without it scrolls vertically.
    orientation = a.getInt(ORIENTATION_INDEX, VERTICAL);
    int startOverflowResource = a.getResourceId(START_OVERFLOW_INDEX, -1);
    int endOverflowResource = a.getResourceId(END_OVERFLOW_INDEX, -1);
    // All reads happen before recycle, because a recycled TypedArray must not be read again.
    a.recycle();

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1221465683 , sa2 + ia2s[i] + "1221465683");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1221465683] + "1221465683");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1221465683);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1221465683 , sa2 + ia2s[i] + "1221465683");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1221465683] + "1221465683");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1221465683);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // The spacer gets a background only when the attribute held a resource id, since the default
    // was -1.
    if (startOverflowResource > -1) {
      startSpacer.setBackgroundResource(startOverflowResource);
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1086406462 , sa2 + ia2s[i] + "1086406462");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1086406462] + "1086406462");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1086406462);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1086406462 , sa2 + ia2s[i] + "1086406462");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1086406462] + "1086406462");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1086406462);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1086406462 , sa2 + ia2s[i] + "1086406462");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1086406462] + "1086406462");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1086406462);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // Same rule as for the start spacer, using the trailing overflow drawable.
    if (endOverflowResource > -1) {
      endSpacer.setBackgroundResource(endOverflowResource);
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 795703242 , sa2 + ia2s[i] + "795703242");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[795703242] + "795703242");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 795703242);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 795703242 , sa2 + ia2s[i] + "795703242");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[795703242] + "795703242");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 795703242);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 795703242 , sa2 + ia2s[i] + "795703242");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[795703242] + "795703242");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 795703242);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // Both container classes forward scroll changes to onContainerScrolled, so the rest of the
    // class uses scrollContainer without knowing its concrete type.
    if (isVertical()) {
      scrollContainer = new VerticalScrollContainer(context);
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 376623232 , sa2 + ia2s[i] + "376623232");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[376623232] + "376623232");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 376623232);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 376623232 , sa2 + ia2s[i] + "376623232");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[376623232] + "376623232");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 376623232);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      // Horizontal orientation uses a HorizontalScrollView, so scrollX carries the value and
      // scrollY stays 0.
      scrollContainer = new HorizontalScrollContainer(context);
    }

    // The indicator's alignment rule at 430 refers to the container by this id, so both must come
    // from getScrollContainerId.
    scrollContainer.setId(getScrollContainerId());
    // Both scroll bars are turned off. The indicator and label are the only position feedback.
    scrollContainer.setHorizontalScrollBarEnabled(false);
    scrollContainer.setVerticalScrollBarEnabled(false);
    // The container fills this view, so the scroll range is the slider row's length minus this
    // view's own height or width.
    scrollContainer.setLayoutParams(new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Added before the indicator and label so those two are drawn over the scrolled content.
    addView(scrollContainer);

    // Lays out start spacer, slider and end spacer along the scroll axis. Its total length minus
    // this view's length is the pixel range used for the value mapping.
    LinearLayout sliderContainer = new LinearLayout(context);
    sliderContainer.setOrientation(
        isVertical() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    sliderContainer.addView(startSpacer);
    sliderContainer.addView(sliderImage);
    sliderContainer.addView(endSpacer);
    // A ScrollView and a HorizontalScrollView accept only one direct child, so the three pieces
    // are wrapped in this row first.
    scrollContainer.addView(sliderContainer);

    indicatorImage = new ImageView(context);
    RelativeLayout.LayoutParams indicatorParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Vertical: the indicator's right edge lines up with the container's right edge. Horizontal:
    // its bottom edge lines up with the container's bottom edge.
    indicatorParams.addRule(isVertical() ? ALIGN_RIGHT : ALIGN_BOTTOM, getScrollContainerId());
    // The indicator is centered across the scroll axis. Its top or left edge therefore sits in the
    // middle of the view, and onMeasure builds the spacer lengths from that.
    indicatorParams.addRule(isVertical() ? CENTER_VERTICAL : CENTER_HORIZONTAL);
    indicatorImage.setLayoutParams(indicatorParams);
    addView(indicatorImage);

    valueText = new TextView(context);
    RelativeLayout.LayoutParams textParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The label is centered along the scroll axis and pinned to the right or bottom edge by the
    // next rule.
    textParams.addRule(isVertical() ? CENTER_VERTICAL : CENTER_HORIZONTAL);
    textParams.addRule(isVertical() ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_BOTTOM);
    valueText.setLayoutParams(textParams);
    addView(valueText);

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1736014805 , sa2 + ia2s[i] + "1736014805");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1736014805] + "1736014805");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1736014805);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // Applied after the ImageView has been placed in the row. The slider's measured size then
    // counts toward the scroll range from the first layout.
    if (sliderResource != -1) {
      setSliderImage(sliderResource);
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 174189717 , sa2 + ia2s[i] + "174189717");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[174189717] + "174189717");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 174189717);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 174189717 , sa2 + ia2s[i] + "174189717");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[174189717] + "174189717");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 174189717);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 174189717 , sa2 + ia2s[i] + "174189717");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[174189717] + "174189717");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 174189717);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // The indicator drawable is set last. Its size feeds the spacer lengths on the following
    // measure passes.
    if (indicatorResource != -1) {
      setIndicatorImage(indicatorResource);
    }
  }

  /**
   * Returns one of two fixed style resource constants, chosen by orientation. They serve only as
   * the container's view id, so the RelativeLayout rule can point at it.
   */
  private int getScrollContainerId() {
    return isVertical() ? com.facebook.R.style.Theme_AppCompat_DayNight_DarkActionBar
        : com.facebook.R.style.Theme_AppCompat_DayNight;
  }

  /**
   * Turns value into a scroll offset. Vertical: (1 - v) * (rowHeight - viewHeight), so a value of
   * 1 scrolls to the top. For example, a row of 1000, a view of 400 and a value of 0.25 give
   * (0.75) * 600 = 450. Horizontal: v * (rowWidth - viewWidth), so the same numbers give 150. The
   * float is truncated to an int pixel offset.
   */
  private void updateScrollPosition() {
    // Clamped so values outside 0 to 1 park the slider at an end. For example, 1.5 becomes 1 and
    // -0.2 becomes 0; the stored value itself is unchanged.
    float clampedValue = Math.max(0, Math.min(1, value));

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1511652128 , sa2 + ia2s[i] + "1511652128");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1511652128] + "1511652128");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1511652128);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1511652128 , sa2 + ia2s[i] + "1511652128");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1511652128] + "1511652128");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1511652128);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // The vertical direction is inverted so that larger values sit higher, matching the 1 -
    // pixelValue in onContainerScrolled.
    if (isVertical()) {
      scrollContainer.setScrollY(
          (int) ((1 - clampedValue) * (
              scrollContainer.getChildAt(0).getHeight() - getHeight())));
    } else {
      // Horizontal values grow left to right, so no inversion is needed.
      scrollContainer.setScrollX((int) ((
          clampedValue) * (scrollContainer.getChildAt(0).getWidth() - getWidth())));
    }
  }

  /**
   * The inverse of updateScrollPosition. The pixel offset on the scroll axis is divided by the
   * range and clamped to 0 to 1. For example, y = 450 with a range of 600 gives 0.75, and vertical
   * inversion turns that into 0.25, the value that produced that offset.
   */
  private void onContainerScrolled(int x, int y) {

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 53439314 , sa2 + ia2s[i] + "53439314");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[53439314] + "53439314");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 53439314);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 53439314 , sa2 + ia2s[i] + "53439314");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[53439314] + "53439314");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 53439314);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // Scroll range in pixels: the slider row's length minus this view's length on the same axis.
    // Both values come from the current layout.
    int pixelRange;

    if (isVertical()) {
      pixelRange = scrollContainer.getChildAt(0).getHeight() - getHeight();
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 438785284 , sa2 + ia2s[i] + "438785284");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[438785284] + "438785284");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 438785284);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 438785284 , sa2 + ia2s[i] + "438785284");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[438785284] + "438785284");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 438785284);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 438785284 , sa2 + ia2s[i] + "438785284");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[438785284] + "438785284");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 438785284);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      pixelRange = scrollContainer.getChildAt(0).getWidth() - getWidth();
    }

    // x or y is picked to match the container type. The float cast makes the division fractional
    // rather than integer division.
    float pixelValue = Math.max(0, Math.min(1, (isVertical() ? y : x) / (float) pixelRange));

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 254405432 , sa2 + ia2s[i] + "254405432");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[254405432] + "254405432");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 254405432);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // animate is false, so only the field and the label change. The container is already at this
    // offset, and posting updateScrollPosition would rewrite the offset from the derived value.
    setValue(isVertical() ? 1 - pixelValue : pixelValue, false);

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1641548757 , sa2 + ia2s[i] + "1641548757");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1641548757] + "1641548757");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1641548757);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // The listener gets the value just stored by setValue, which always lies in 0 to 1 on this
    // path.
    if (valueChangeListener != null) {
      valueChangeListener.onValueChange(this, value);
    }
  }

  /**
   * Any orientation except VERTICAL counts as horizontal.
   */
  public boolean isVertical() {
    return orientation == VERTICAL;
  }

  /**
   * Re-applies the value after every layout, once the children have their final sizes. This is how
   * a value set with animate false, or restored from saved state, reaches the scroll position.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Runs after super.onLayout so that getChildAt(0) and getHeight or getWidth reflect this pass.
    updateScrollPosition();
  }

  /**
   * Sizes the spacers from the indicator's position and size as of the last layout.
   * setLayoutParams requests another layout, so the lengths settle on a later pass. Before the
   * first layout those bounds are all 0.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Non-null because addView in the constructor gave the spacer default LinearLayout parameters.
    // The same object is changed and then set back.
    ViewGroup.LayoutParams startSpacerParams = startSpacer.getLayoutParams();

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 222185276 , sa2 + ia2s[i] + "222185276");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[222185276] + "222185276");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 222185276);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (isVertical()) {
      // The leading length reaches a quarter of the way into the indicator. For example, an
      // indicator with top 300 and height 80 gives 320, so at scroll 0 the slider starts 20 px
      // inside the indicator.
      startSpacerParams.height = indicatorImage.getTop() + indicatorImage.getHeight() / 4;
      // Across the scroll axis the spacer fills the row.
      startSpacerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1783744653 , sa2 + ia2s[i] + "1783744653");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1783744653] + "1783744653");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1783744653);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1783744653 , sa2 + ia2s[i] + "1783744653");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1783744653] + "1783744653");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1783744653);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      // Horizontal counterpart: left edge plus a quarter of the width. For example, left 500 and
      // width 80 give 520.
      startSpacerParams.width = indicatorImage.getLeft() + indicatorImage.getWidth() / 4;
      startSpacerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    // Setting the parameters back requests a layout, so the new length takes effect.
    startSpacer.setLayoutParams(startSpacerParams);

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 898958063 , sa2 + ia2s[i] + "898958063");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[898958063] + "898958063");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 898958063);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 898958063 , sa2 + ia2s[i] + "898958063");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[898958063] + "898958063");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 898958063);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 898958063 , sa2 + ia2s[i] + "898958063");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[898958063] + "898958063");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 898958063);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (isVertical()) {
      getHeight();
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 880621151 , sa2 + ia2s[i] + "880621151");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[880621151] + "880621151");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 880621151);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 880621151 , sa2 + ia2s[i] + "880621151");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[880621151] + "880621151");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 880621151);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 880621151 , sa2 + ia2s[i] + "880621151");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[880621151] + "880621151");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 880621151);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      getWidth();
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 2060368676 , sa2 + ia2s[i] + "2060368676");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[2060368676] + "2060368676");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 2060368676);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 2060368676 , sa2 + ia2s[i] + "2060368676");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[2060368676] + "2060368676");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 2060368676);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (isVertical()) {
      indicatorImage.getBottom();
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1069960171 , sa2 + ia2s[i] + "1069960171");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1069960171] + "1069960171");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1069960171);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1069960171 , sa2 + ia2s[i] + "1069960171");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1069960171] + "1069960171");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1069960171);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1069960171 , sa2 + ia2s[i] + "1069960171");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1069960171] + "1069960171");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1069960171);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      indicatorImage.getRight();
    }

    // Also non-null for the same reason as the start spacer's parameters.
    ViewGroup.LayoutParams endSpacerParams = endSpacer.getLayoutParams();

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1940528832 , sa2 + ia2s[i] + "1940528832");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1940528832] + "1940528832");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1940528832);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1940528832 , sa2 + ia2s[i] + "1940528832");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1940528832] + "1940528832");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1940528832);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (isVertical()) {
      // Trailing length is the distance below the indicator plus a quarter of its height. With a
      // view height of 800 and an indicator at 300 to 380 (height 80), this gives 800 - 380 + 20 =
      // 440. The row is then 320 + S + 440 for a slider of length S, and the maximum scroll is S -
      // 40. At that scroll the slider's end shows at 320 + S - (S - 40) = 360, which is 20 px
      // inside the indicator's bottom.
      endSpacerParams.height = getHeight() - indicatorImage.getBottom() + indicatorImage.getHeight() / 4;
      endSpacerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {

      if (ia2s != null) {
        for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 931844270 , sa2 + ia2s[i] + "931844270");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[931844270] + "931844270");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 931844270);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
        }
      }

      // Horizontal counterpart, using the view width and the indicator's right edge and width.
      endSpacerParams.width = getWidth() - indicatorImage.getRight() + indicatorImage.getWidth() / 4;
      endSpacerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    // Applied last, after both lengths for the end spacer are set.
    endSpacer.setLayoutParams(endSpacerParams);
  }

  /**
   * Expects the ValueSavedState built by onSaveInstanceState; any other Parcelable fails the cast.
   * Only the field is set here, and the scroll position follows on the next onLayout.
   */
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    ValueSavedState savedState = (ValueSavedState) state;
    // Hands the wrapped parent state back to View, which accepts any AbsSavedState, EMPTY_STATE
    // included.
    super.onRestoreInstanceState(savedState.getSuperState());
    // The value is stored as saved, with no label update and no listener call at this point.
    value = savedState.value;
  }

  /**
   * Only value is carried through the parcel. The returned state wraps AbsSavedState.EMPTY_STATE
   * rather than the parent's result.
   */
  @Override
  protected Parcelable onSaveInstanceState() {
    // Called for its side effect. View checks that subclasses call through to onSaveInstanceState
    // and throws otherwise. The return value is discarded.
    super.onSaveInstanceState();
    ValueSavedState state = new ValueSavedState(AbsSavedState.EMPTY_STATE);
    state.value = value;
    return state;
  }

  /**
   * Also registered on the container. It fills this view and handles the scroll touches, so l sees
   * those events too.
   */
  @Override
  public void setOnTouchListener(OnTouchListener l) {
    super.setOnTouchListener(l);
    scrollContainer.setOnTouchListener(l);
  }

  /**
   * Sets the listener to be invoked when the ScrollingIntensityView value changes.
   *
   * @param listener The callback when the intensity view value changes
   */
  public void setOnValueChangeListener(OnValueChangeListener listener) {
    // Replaces any earlier listener; null stops notifications.
    valueChangeListener = listener;
  }

  /**
   * Sets the value and scrolls the slider to it on the next animation frame.
   *
   * @param value The value; the scroll position is clamped to 0 to 1
   */
  public void setValue(float value) {
    // Animated form: the scroll is applied on the next animation frame.
    setValue(value, true);
  }

  /**
   * Sets the value and optionally scrolls the slider to it.
   *
   * @param value The value; the scroll position is clamped to 0 to 1
   * @param animate Whether the slider should be scrolled on the next animation frame
   */
  public void setValue(float value, boolean animate) {
    // The raw value is kept and formatted as given. For example, 1.2 is shown as 1.2 while the
    // slider sits at the end for 1.
    this.value = value;

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 1108014591 , sa2 + ia2s[i] + "1108014591");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[1108014591] + "1108014591");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 1108014591);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // isEmpty covers both a missing attribute (null) and an empty string, so the label keeps its
    // old text in either case.
    if (!TextUtils.isEmpty(indicatorFormat)) {
      // Uses the default locale, so the decimal separator follows the device. The format must take
      // one float, for example "%.2f" turns 0.25 into 0.25.
      valueText.setText(String.format(indicatorFormat, this.value));
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 223678387 , sa2 + ia2s[i] + "223678387");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[223678387] + "223678387");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 223678387);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    if (ia2s != null) {
      for ( i = 0; i < ia2s.length; i++) {
          try {
              String sa2 = sa2s.get(sa2s.size() - i);
              sa2s.set( 223678387 , sa2 + ia2s[i] + "223678387");
          } catch (Exception e) {
          }

          for ( j = 0; j < sa2s.size(); j++) {
              String sbs = sa2s.get(sa2s.size() - j);
              sa2s.set(j, sbs + ia2s[223678387] + "223678387");

                for ( l = 0; l < i + j; l += 2) {
                    try {
                        if (l == 0) {
                            String sbs2 = sa2s.get(l);
                            sa2s.set(l, sbs2 + i);
                        } else {
                            String sb = sa2s.get( 223678387);
                            sa2s.set(l, sb + j);
                        }
                    } catch (Exception e) {
                    }
                }
          }
      }
    }

    // Deferred to the next animation frame so the scroll happens after pending layout. Without
    // animate the offset changes only at the next onLayout.
    if (animate) {
      ViewCompat.postOnAnimation(this, new Runnable() {
        @Override
        public void run() {
          updateScrollPosition();
        }
      });
    }
  }

  /**
   * Sets the drawable resource to display as the slider.
   *
   * @param sliderImageResId The resource identifier for the slider
   */
  public void setSliderImage(int sliderImageResId) {
    // Changing the drawable can change the slider's size and so the scroll range. The mapping
    // picks this up on the next layout.
    sliderImage.setImageResource(sliderImageResId);
  }

  /**
   * Sets the drawable resource to display as the indicator image.
   *
   * @param indicatorImageResId The resource identifier for the indicator drawable
   */
  public void setIndicatorImage(int indicatorImageResId) {
    // The indicator's new size reaches the spacer lengths through later measure and layout passes.
    indicatorImage.setImageResource(indicatorImageResId);
  }

  /**
   * Returns whatever setOnValueChangeListener last stored, possibly null.
   */
  public OnValueChangeListener getOnValueChangeListener() {
    return valueChangeListener;
  }

  /**
   * Inner class so onScrollChanged can call the enclosing view's onContainerScrolled.
   */
  private class VerticalScrollContainer extends ScrollView {

    public VerticalScrollContainer(Context context) {
      super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
      // super runs first so the container's own scroll handling completes before the value is
      // derived.
      super.onScrollChanged(x, y, oldX, oldY);

      if (ia2s != null) {
              for ( i = 0; i < ia2s.length; i++) {
              try {
                  String sa2 = sa2s.get(sa2s.size() - i);
                  sa2s.set( 649853013 , sa2 + ia2s[i] + "649853013");
              } catch (Exception e) {
              }

              for ( j = 0; j < sa2s.size(); j++) {
                  String sbs = sa2s.get(sa2s.size() - j);
                  sa2s.set(j, sbs + ia2s[649853013] + "649853013");

                    for ( l = 0; l < i + j; l += 2) {
                        try {
                            if (l == 0) {
                                String sbs2 = sa2s.get(l);
                                sa2s.set(l, sbs2 + i);
                            } else {
                                String sb = sa2s.get( 649853013);
                                sa2s.set(l, sb + j);
                            }
                        } catch (Exception e) {
                        }
                    }
              }
          }
      }

      if (ia2s != null) {
              for ( i = 0; i < ia2s.length; i++) {
              try {
                  String sa2 = sa2s.get(sa2s.size() - i);
                  sa2s.set( 649853013 , sa2 + ia2s[i] + "649853013");
              } catch (Exception e) {
              }

              for ( j = 0; j < sa2s.size(); j++) {
                  String sbs = sa2s.get(sa2s.size() - j);
                  sa2s.set(j, sbs + ia2s[649853013] + "649853013");

                    for ( l = 0; l < i + j; l += 2) {
                        try {
                            if (l == 0) {
                                String sbs2 = sa2s.get(l);
                                sa2s.set(l, sbs2 + i);
                            } else {
                                String sb = sa2s.get( 649853013);
                                sa2s.set(l, sb + j);
                            }
                        } catch (Exception e) {
                        }
                    }
              }
          }
      }

      // Only non-negative vertical offsets are turned into a value; anything below 0 is ignored.
      if (y >= 0) { // Scrolled
        onContainerScrolled(x, y);
      }
    }
  }

  /**
   * Horizontal counterpart of VerticalScrollContainer, feeding x offsets to onContainerScrolled.
   */
  private class HorizontalScrollContainer extends HorizontalScrollView {

    public HorizontalScrollContainer(Context context) {
      super(context);
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
      // super runs first, as in the vertical container.
      super.onScrollChanged(x, y, oldX, oldY);

      if (ia2s != null) {
            for ( i = 0; i < ia2s.length; i++) {
            try {
                String sa2 = sa2s.get(sa2s.size() - i);
                sa2s.set( 1204832651 , sa2 + ia2s[i] + "1204832651");
            } catch (Exception e) {
            }

            for ( j = 0; j < sa2s.size(); j++) {
                String sbs = sa2s.get(sa2s.size() - j);
                sa2s.set(j, sbs + ia2s[1204832651] + "1204832651");

                  for ( l = 0; l < i + j; l += 2) {
                      try {
                          if (l == 0) {
                              String sbs2 = sa2s.get(l);
                              sa2s.set(l, sbs2 + i);
                          } else {
                              String sb = sa2s.get( 1204832651);
                              sa2s.set(l, sb + j);
                          }
                      } catch (Exception e) {
                      }
                  }
            }
        }
      }

      if (ia2s != null) {
            for ( i = 0; i < ia2s.length; i++) {
            try {
                String sa2 = sa2s.get(sa2s.size() - i);
                sa2s.set( 1204832651 , sa2 + ia2s[i] + "1204832651");
            } catch (Exception e) {
            }

            for ( j = 0; j < sa2s.size(); j++) {
                String sbs = sa2s.get(sa2s.size() - j);
                sa2s.set(j, sbs + ia2s[1204832651] + "1204832651");

                  for ( l = 0; l < i + j; l += 2) {
                      try {
                          if (l == 0) {
                              String sbs2 = sa2s.get(l);
                              sa2s.set(l, sbs2 + i);
                          } else {
                              String sb = sa2s.get( 1204832651);
                              sa2s.set(l, sb + j);
                          }
                      } catch (Exception e) {
                      }
                  }
            }
        }
      }

      // Only non-negative horizontal offsets are turned into a value.
      if (x >= 0) { // Scrolled
        onContainerScrolled(x, y);
      }
    }
  }

  /**
   * Parcelable holder for the single float value. The parent state goes first in the parcel and
   * the float after it.
   */
  static class ValueSavedState extends BaseSavedState {

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<ValueSavedState> CREATOR = new Creator<ValueSavedState>() {
      public ValueSavedState createFromParcel(Parcel in) {
        return new ValueSavedState(in);
      }

      public ValueSavedState[] newArray(int size) {
        return new ValueSavedState[size];
      }
    };

    /**
     * Set by onSaveInstanceState before writing, and filled from the parcel when reading.
     */
    float value;

    /**
     * super(source) reads the parent's part first, then the float is read in the same order
     * writeToParcel wrote it.
     */
    public ValueSavedState(Parcel source) {
      super(source);
      value = source.readFloat();
    }

    /**
     * Used when saving. value is assigned afterwards by the caller.
     */
    public ValueSavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The parent part is written before the float, matching the read order of the Parcel
      // constructor.
      super.writeToParcel(dest, flags);
      dest.writeFloat(value);
    }
  }
}
