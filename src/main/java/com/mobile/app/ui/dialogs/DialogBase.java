/*
 * Base dialog built in code: a vertical root with a scrolling content column that takes the spare
 * height, and a right-aligned button row below it. Subclass constructors call setTitleText,
 * addMessage, addContent and addButton after super, and each one appends to these containers,
 * except the title, which is pinned to the top of the content column. Every button dismisses the
 * dialog before running its action, and px converts dp to pixels for all spacing.
 */
package com.mobile.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A plain dialog built in code: a title, a message or other content, and a row of buttons.
 * Subclasses fill it in their constructors.
 */
public class DialogBase extends Dialog {

    /**
     * Content column inside the scroll view; the title, messages and custom views go here in call
     * order.
     */
    private final LinearLayout content;
    private final LinearLayout buttons;
    /**
     * Created on the first setTitleText call and reused after that.
     */
    private TextView title;

    public DialogBase(Context context) {
        // Theme 0 lets Dialog fall back to its default theme.
        this(context, 0);
    }

    public DialogBase(Context context, int theme) {
        super(context, theme);
        // requestWindowFeature has to come before setContentView, which is why it is the first
        // layout step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half of the other sides: 16 dp on the sides and top, 8 dp at the
        // bottom.
        root.setPadding(pad, pad, pad, pad / 2);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll view whatever the button row leaves, so long
        // content scrolls while the buttons stay on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(android.view.Gravity.END);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** Sets the title line at the top. */
    protected void setTitleText(CharSequence text) {
        if (title == null) {
            title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, px(8));
            // Index 0 puts the title above anything added earlier, so setTitleText may be called
            // after addMessage.
            content.addView(title, 0);
        }
        title.setText(text);
    }

    /** Adds a paragraph of text below what is there. */
    protected TextView addMessage(CharSequence text) {
        TextView message = new TextView(getContext());
        message.setText(text);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setPadding(0, 0, 0, px(8));
        content.addView(message);
        return message;
    }

    /** Adds any view below what is there. */
    protected void addContent(View view) {
        content.addView(view);
    }

    /** Adds a button to the button row; it runs the action (which may be null) and closes the dialog. */
    protected Button addButton(CharSequence label, final Runnable action) {
        Button button = new Button(getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, whether the action is null or
                // not.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        buttons.addView(button);
        return button;
    }

    protected String text(int stringId) {
        return getContext().getString(stringId);
    }

    protected int px(int dp) {
        // Rounded to whole pixels: 16 dp at density 2.0 gives 32 px, and 8 dp at density 1.5 gives
        // 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }
}
