/*
 * Static helper functions with no shared state. They cover lookups from small integer codes to the
 * names of work states, network constraints, fragment operations and view states, and they size a
 * view for an image request. They also apply view-state codes to a view, assert that a reference
 * is null, and join strings for building and logging messages. Each call stands alone, so the
 * methods can be called in any order.
 */
package android.support.v4.media;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import coil.size.Dimension;
import coil.size.Size;
import coil.size.ViewSizeResolver;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class a {

    /**
     * Lets null through and throws ClassCastException for any non-null reference, so a caller can
     * only pass when there is no object.
     */
    public static void A(Object actual) {
        if (actual != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Joins prefix and message, then logs the result as a warning under the given tag.
     */
    public static void B(String prefix, String message, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(message).toString());
    }

    /**
     * Maps the codes 1 to 6 to state names. Any other code runs `throw null`, which raises a
     * NullPointerException, so callers must pass a value from this range.
     */
    public static String C(int state) {
        switch (state) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                throw null;
        }
    }

    /**
     * Maps constraint codes 1 to 6 to names. Unknown codes return the text "null" rather than
     * failing.
     */
    public static String D(int constraint) {
        switch (constraint) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * Uses the same numbering as C, but an unknown code returns the text "null" instead of
     * throwing.
     */
    public static String E(int state) {
        switch (state) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                return "null";
        }
    }

    /**
     * Maps 1 to NONE, 2 to ADDING and 3 to REMOVING. Any other value gives the text "null".
     */
    public static String F(int operation) {
        if (operation != 1) {
            if (operation == 2) {
                return "ADDING";
            }
            if (operation == 3) {
                return "REMOVING";
            }
            return "null";
        }
        return "NONE";
    }

    /**
     * Uses the same codes that d applies to a view: 1 REMOVED, 2 VISIBLE, 3 GONE, 4 INVISIBLE.
     */
    public static String G(int state) {
        if (state != 1) {
            if (state == 2) {
                return "VISIBLE";
            }
            if (state == 3) {
                return "GONE";
            }
            if (state == 4) {
                return "INVISIBLE";
            }
            return "null";
        }
        return "REMOVED";
    }

    /**
     * Does nothing beyond the Kotlin null check, which throws if owner is null.
     */
    public static void a(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
    }

    /**
     * Prefers the layout-params size and falls back to the measured size; each has padding removed
     * and must stay positive to be used. For example, a layout size of 200 with padding 20 gives
     * Pixels(180). MATCH_PARENT is -1, so it always falls through: with measured 300 and padding
     * 16 the result is Pixels(284). A null result means there is no usable size yet.
     */
    public static Dimension b(int rawSize, int measured, int padding) {
        if (rawSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Dimension.Undefined.INSTANCE;
        }
        
        int actual = rawSize - padding;
        if (actual > 0) {
            return new Dimension.Pixels(actual);
        }
        
        actual = measured - padding;
        if (actual > 0) {
            return new Dimension.Pixels(actual);
        }
        return null;
    }

    /**
     * Resolves the width first and the height second, both through b. If either comes back null,
     * it returns null with no partial Size, for example when the view has not been measured yet.
     */
    public static Size c(ViewSizeResolver<?> preDrawWaiter) {
        View view = preDrawWaiter.getView();
        
        // A missing LayoutParams is treated as MATCH_PARENT, which makes b use the measured width.
        int layoutParamsW = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParamsW = layoutParams.width;
        }
        
        int measured = view.getWidth();
        int padding = 0;
        // Padding is subtracted only when the resolver asks for it.
        if (preDrawWaiter.getSubtractPadding()) {
            padding = view.getPaddingRight() + view.getPaddingLeft();
        }
        
        Dimension dimW = b(layoutParamsW, measured, padding);
        if (dimW == null) return null;
        
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        int layoutParamsH = ViewGroup.LayoutParams.MATCH_PARENT;
        if (layoutParams2 != null) {
            layoutParamsH = layoutParams2.height;
        }
        
        int measuredH = view.getHeight();
        int paddingH = 0;
        if (preDrawWaiter.getSubtractPadding()) {
            paddingH = view.getPaddingBottom() + view.getPaddingTop();
        }
        
        Dimension dimH = b(layoutParamsH, measuredH, paddingH);
        if (dimH == null) return null;
        
        return new Size(dimW, dimH);
    }

    /**
     * Code 0 throws a NullPointerException. Code 1 detaches the view from its parent, but only
     * when that parent is a ViewGroup. Codes 2 to 4 set the visibility, and any other code does
     * nothing. Each branch writes a verbose log only when the FragmentManager tag is loggable at
     * level 2, which is Log.VERBOSE.
     */
    public static final void d(int effectState, View view) {
        if (effectState == 0) {
            throw null;
        }
        int visibility;
        switch (effectState) {
            case 1:
                ViewParent potentialParent = view.getParent();
                ViewGroup parent = null;
                if (potentialParent instanceof ViewGroup) {
                    parent = (ViewGroup) potentialParent;
                }
                if (parent != null) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent);
                    }
                    parent.removeView(view);
                }
                return;
            case 2:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                visibility = View.VISIBLE;
                break;
            case 3:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                visibility = View.GONE;
                break;
            case 4:
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                visibility = View.INVISIBLE;
                break;
            default:
                return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Returns true for codes 3, 4 and 6, which in C's numbering are SUCCEEDED, FAILED and
     * CANCELLED.
     */
    public static final boolean e(int state) {
        return state == 3 ||
                state == 4 ||
                state == 6;
    }


    /**
     * Integer overflow wraps silently, so the result can be negative even when both inputs are
     * positive.
     */
    public static int g(String str, int base, int multiplier) {
        return (str.hashCode() + base) * multiplier;
    }


    public static String i(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String j(String a, int b, String c, int d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String k(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String l(String prefix, String value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String m(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Appends to the caller's own builder, so the builder keeps the added text after the call.
     */
    public static String n(StringBuilder builder, long number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    public static StringBuilder o(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder p(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * The int values are boxed to Integer in a raw map. If key1 equals key2, the second put
     * replaces the first value.
     */
    public static void q(int first, HashMap map, String key1, int second, String key2) {
        map.put(key1, first);
        map.put(key2, second);
    }

    /**
     * Behaves like A, typed to Parcelable: only null passes.
     */
    public static void r(Parcelable actual) {
        if (actual != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Behaves like A, typed to View: only null passes.
     */
    public static void s(View actual) {
        if (actual != null) {
            throw new ClassCastException();
        }
    }


    /**
     * Throws ClassCastException whatever the argument is, including null.
     */
    public static void u(Object actual) {
        throw new ClassCastException();
    }

    /**
     * Passes null to checkNotNullParameter when value is 0, which throws using paramName in the
     * message. Any other value returns quietly.
     */
    public static void v(String paramName, int value) {
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, paramName);
        }
    }

    /**
     * Sends the warning through the media3 Log wrapper instead of android.util.Log.
     */
    public static void w(String prefix, int value, String tag) {
        androidx.media3.common.util.Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void x(String prefix, String message, String tag) {
        androidx.media3.common.util.Log.w(tag, new StringBuilder(prefix).append(message).toString());
    }



}
