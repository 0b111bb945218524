// Stand-in for the Android support library's SearchView, built on framework widgets.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v7.appcompat.R;

/**
 * A search icon and a one-line text field. Typing reports the text as it changes; the keyboard's
 * search action submits it.
 */
public class SearchView extends LinearLayout {

    /** Told about the query as it changes and when it is submitted. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchSrcText;
    private final Drawable mSearchHintIcon;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchHintIcon = context.getDrawable(android.R.drawable.ic_menu_search);
        ImageView searchMagIcon = new ImageView(context);
        searchMagIcon.setId(R.id.search_mag_icon);
        searchMagIcon.setImageDrawable(mSearchHintIcon);
        addView(searchMagIcon);
        searchSrcText = new EditText(context);
        searchSrcText.setId(R.id.search_src_text);
        searchSrcText.setSingleLine(true);
        searchSrcText.setMinEms(8);
        searchSrcText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchSrcText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchSrcText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchSrcText.setOnEditorActionListener((view, actionId, event) -> {
            submit();
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Puts the query in the text field, and submits it when asked. */
    public void setQuery(CharSequence query, boolean submit) {
        searchSrcText.setText(query);
        searchSrcText.setSelection(searchSrcText.length());
        if (submit) {
            submit();
        }
    }

    public CharSequence getQuery() {
        return searchSrcText.getText();
    }

    /** Iconified shows only the icon; otherwise the text field shows too. */
    public void setIconified(boolean iconified) {
        searchSrcText.setVisibility(iconified ? GONE : VISIBLE);
    }

    private void submit() {
        if (listener != null) {
            listener.onQueryTextSubmit(getQuery().toString());
        }
    }
}
