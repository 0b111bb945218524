// Stand-in for the Android design support library's Snackbar, built on framework widgets.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.design.R;

/**
 * A message bar with an optional action button, shown at the bottom of the screen's content.
 * It stays until its action is pressed.
 */
public final class Snackbar {
    /** Shows the bar until its action is pressed, the only way this stand-in shows it. */
    public static final int LENGTH_INDEFINITE = -2;
    /** The bar's view: a row holding the message (id snackbar_text) and the action button. */
    private final View view;
    private final View anchor;
    private final Button action;

    private Snackbar(View anchor, View bar, Button action) {
        this.anchor = anchor;
        this.view = bar;
        this.action = action;
    }

    /** Builds a bar with the given message for the screen that holds view; duration is not used. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        Context context = view.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding(24, 12, 24, 12);
        TextView message = new TextView(context);
        message.setId(R.id.snackbar_text);
        message.setTextColor(Color.WHITE);
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button action = new Button(context);
        action.setVisibility(View.GONE);
        bar.addView(action);
        return new Snackbar(view, bar, action);
    }

    /** Shows the action button; pressing it runs listener and hides the bar. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            ((ViewGroup) view.getParent()).removeView(view);
        });
        return this;
    }

    /** Sets the action text colour. */
    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    /** Adds the bar at the bottom of the screen's content view. */
    public void show() {
        findParent(anchor).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The bar's view. */
    public View getView() {
        return view;
    }

    /** The content FrameLayout (android.R.id.content) above view, else the nearest FrameLayout. */
    private static FrameLayout findParent(View view) {
        FrameLayout nearest = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (FrameLayout) v;
                }
                if (nearest == null) {
                    nearest = (FrameLayout) v;
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return nearest;
    }
}
