/*
 * Creates one TextView when the builder is constructed and applies each setter straight to it,
 * returning the builder so calls chain. build hands back that same instance with nothing copied,
 * so setter calls made after build still change the built view.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Builds a TextView in code; each setter returns the builder. */
public class TextViewBuilder {

    /**
     * Created once per builder. Every setter writes here and build returns it, so one builder
     * yields exactly one view.
     */
    private final TextView view;

    public TextViewBuilder(Context context) {
        view = new TextView(context);
    }

    public TextViewBuilder setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** Size in sp. */
    public TextViewBuilder setTextSize(float size) {
        view.setTextSize(size);
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public TextViewBuilder setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public TextViewBuilder setId(int id) {
        view.setId(id);
        return this;
    }

    /** Padding as {left, top, right, bottom} in px. */
    public TextViewBuilder setPadding(int[] padding) {
        // Reads indexes 0 to 3 with no length check, so an array shorter than four throws
        // ArrayIndexOutOfBoundsException and extra entries are ignored. For example, {8, 4, 8, 4}
        // gives 8 px left and right and 4 px top and bottom.
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        return this;
    }

    public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        return this;
    }

    public TextViewBuilder setGravity(int gravity) {
        view.setGravity(gravity);
        return this;
    }

    public TextViewBuilder setEms(int ems) {
        view.setEms(ems);
        return this;
    }

    public TextViewBuilder setMaxEms(int ems) {
        view.setMaxEms(ems);
        return this;
    }

    public TextViewBuilder setMaxLines(int lines) {
        view.setMaxLines(lines);
        return this;
    }

    public TextViewBuilder setEllipsize(TextUtils.TruncateAt where) {
        view.setEllipsize(where);
        return this;
    }

    public TextViewBuilder setContentDescription(CharSequence description) {
        view.setContentDescription(description);
        return this;
    }

    public TextViewBuilder setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public TextViewBuilder setTypeface(Typeface typeface) {
        view.setTypeface(typeface);
        return this;
    }

    /**
     * Returns the live view rather than a copy, so calling build twice gives the same object.
     */
    public TextView build() {
        return view;
    }
}
