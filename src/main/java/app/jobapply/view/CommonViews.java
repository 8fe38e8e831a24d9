/*
 * Builds the views of the job and message screens in code, each factory returning one view with
 * its id, listeners and RelativeLayout placement already set. Placement rules such as BELOW,
 * LEFT_OF and RIGHT_OF refer to sibling ids like ViewIds.vHeaderShadow, ViewIds.DIVIDER or
 * ViewIds.rel_recipient_block, so the views only line up when added to the same RelativeLayout as
 * the views they name. Header piece sizes derive from LayoutFactory.getHeaderHeight, and padding
 * from the display density. The message box bar tags its icons with box numbers so one listener
 * can tell them apart.
 */
package app.jobapply.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Small views shared by the screens. */
public final class CommonViews {

    /**
     * Only static factories; the private constructor keeps the class from being instantiated.
     */
    private CommonViews() {
    }

    /** A square image button of size pixels at the right of its header. */
    public static ImageView createImageButton(Context ctx, int id, int drawable, int size, View.OnClickListener listener) {
        ImageView view = new ImageView(ctx);
        // size is used for both width and height, in pixels; the rules pin the view to its
        // parent's right edge, centred vertically, and only take effect inside a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
        view.setId(id);
        view.setImageResource(drawable);
        view.setOnClickListener(listener);
        return view;
    }

    // ---------------------------------------------------------------- message center

    /** The header's back arrow (ViewIds.imgBack); an activity that takes clicks gets its taps. */
    public static ImageView createBackImage(android.app.Activity activity) {
        ImageView view = new ImageView(activity);
        view.setId(app.ViewIds.imgBack);
        view.setImageResource(app.DrawableIds.icJobDetailBack);
        view.setContentDescription(activity.getString(app.StringIds.back));
        // The arrow is half the header height, with a left margin of a quarter of it: a 112 px
        // header gives a 56 px square 28 px in from the left.
        int size = app.jobapply.view.LayoutFactory.getHeaderHeight(activity, app.ViewIds.relHeader) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = size / 2;
        view.setLayoutParams(params);
        // Clicks are wired only when the activity itself implements View.OnClickListener;
        // otherwise the arrow gets no click handler here.
        if (activity instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) activity);
        }
        return view;
    }

    /**
     * The bar of the five boxes below the header (ViewIds.relMessageBoxes): inbox, drafts, sent,
     * deleted and junk icons, each tagged with its box number (0-4), and the shown box's name.
     */
    public static RelativeLayout createMessageBoxBar(android.app.Activity activity, View.OnClickListener listener) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        // ids and icons are parallel arrays in box order; the loop index is the box number, used
        // for the tag and the label.
        int[] ids = {app.ViewIds.imgInbox, app.ViewIds.imgDrafts, app.ViewIds.imgSent, app.ViewIds.imgDeleted, app.ViewIds.imgJunk};
        int[] icons = {app.DrawableIds.icInbox, app.DrawableIds.icDrafts, app.DrawableIds.icSent, app.DrawableIds.icDeleted, app.DrawableIds.icJunk};
        // Each icon is as tall as the full header.
        int size = app.jobapply.view.LayoutFactory.getHeaderHeight(activity, app.ViewIds.relHeader);
        for (int box = 0; box < ids.length; box++) {
            ImageView icon = new ImageView(activity);
            icon.setId(ids[box]);
            // The tag carries the box number as an Integer, so the shared listener can read which
            // box was tapped from the clicked view.
            icon.setTag(box);
            icon.setImageResource(icons[box]);
            // The accessibility label comes from StringResolver.BoxLabels for the same box number.
            icon.setContentDescription(app.core.util.StringResolver.BoxLabels.getLabel(activity, box));
            icon.setOnClickListener(listener);
            // Width 0 with weight 1 splits the row's width evenly among the five icons.
            row.addView(icon, new android.widget.LinearLayout.LayoutParams(0, size, 1f));
        }
        RelativeLayout bar = new RelativeLayout(activity);
        bar.setId(app.ViewIds.relMessageBoxes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed below ViewIds.vHeaderShadow, which must be a sibling in the bar's parent
        // RelativeLayout.
        params.addRule(RelativeLayout.BELOW, app.ViewIds.vHeaderShadow);
        bar.setLayoutParams(params);
        // The name of the box shown (ViewIds.tvTitle) below the icons.
        android.widget.TextView title = new android.widget.TextView(activity);
        title.setId(app.ViewIds.tvTitle);
        title.setGravity(android.view.Gravity.CENTER);
        // A vertical column stacks the icon row above the title, so the bar holds just this one
        // child.
        android.widget.LinearLayout column = new android.widget.LinearLayout(activity);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        column.addView(row);
        column.addView(title);
        bar.addView(column, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** The search field (id) left of the clear button (clearId), filtering as it changes. */
    public static android.widget.EditText createSearchField(android.app.Activity activity, int id, int clearId, int color,
                                                            android.text.TextWatcher watcher) {
        android.widget.EditText field = new android.widget.EditText(activity);
        field.setId(id);
        field.setSingleLine(true);
        field.setHint(activity.getString(app.StringIds.strSearchMessages));
        // The watcher is called on every edit; any filtering happens there.
        field.addTextChangedListener(watcher);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The field fills the width left of clearId, so the clear button must be a sibling with
        // that id in the same RelativeLayout.
        params.addRule(RelativeLayout.LEFT_OF, clearId);
        field.setLayoutParams(params);
        return field;
    }

    /** The composer's Send label (ViewIds.tv_send) at the right of its header. */
    public static android.widget.TextView createSendButton(Context ctx, String text, View.OnClickListener listener) {
        android.widget.TextView send = new android.widget.TextView(ctx);
        send.setId(app.ViewIds.tv_send);
        send.setText(text);
        send.setGravity(android.view.Gravity.CENTER_VERTICAL);
        send.setOnClickListener(listener);
        // Full parent height and right-aligned, with the text centred vertically, so the label's
        // tappable area spans its header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        send.setLayoutParams(params);
        return send;
    }

    /** The composer's subject row (ViewIds.rel_message_row), below the divider. */
    public static RelativeLayout createMessageLayout(Context ctx, View.OnClickListener listener) {
        RelativeLayout row = new RelativeLayout(ctx);
        row.setId(app.ViewIds.rel_message_row);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed below ViewIds.DIVIDER and returned empty, for the caller to fill.
        params.addRule(RelativeLayout.BELOW, app.ViewIds.DIVIDER);
        row.setLayoutParams(params);
        return row;
    }

    /** A one-line input (id) with a hint, below anchorId when it is not -1. */
    public static android.widget.EditText createInputField(Context ctx, int background, int id, int anchorId, String hint,
                                                           boolean multiLine, boolean fill) {
        android.widget.EditText field = new android.widget.EditText(ctx);
        field.setId(id);
        field.setHint(hint);
        // multiLine only turns single-line mode off; the width follows fill, either the parent's
        // width or the content's.
        field.setSingleLine(!multiLine);
        field.setBackgroundColor(background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fill ? RelativeLayout.LayoutParams.MATCH_PARENT
                : RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 means no anchor, leaving the field at the top of its parent.
        if (anchorId != -1) {
            params.addRule(RelativeLayout.BELOW, anchorId);
        }
        field.setLayoutParams(params);
        return field;
    }

    /**
     * The composer's recipient row (ViewIds.rel_recipient_block, with the value in
     * ViewIds.tv_recipient_value); a tap opens the recipient list, except in reply mode (1).
     */
    public static RelativeLayout createRecipientRow(Context ctx, int composerMode, int background, int textColor,
                                                    View.OnClickListener listener) {
        RelativeLayout row = new RelativeLayout(ctx);
        row.setId(app.ViewIds.rel_recipient_block);
        row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Mode 1 gets no click listener, so tapping the row does nothing there; every other mode
        // hands taps to listener.
        if (composerMode != 1) {
            row.setOnClickListener(listener);
        }
        android.widget.TextView value = new android.widget.TextView(ctx);
        value.setId(app.ViewIds.tv_recipient_value);
        value.setTextColor(textColor);
        // 10 dp of padding on each side, rounded: density 2.75 gives 27.5, so 28 px.
        int pad = Math.round(10 * ctx.getResources().getDisplayMetrics().density);
        value.setPadding(pad, pad, pad, pad);
        row.addView(value);
        return row;
    }

    /** The line (ViewIds.DIVIDER) below the recipient row. */
    public static View createDivider(Context ctx, View.OnClickListener listener) {
        // Passes the divider's id and the recipient row's id to LayoutFactory.createSeparator,
        // which builds the line.
        return app.jobapply.view.LayoutFactory.createSeparator(ctx, app.ViewIds.DIVIDER, app.ViewIds.rel_recipient_block);
    }

    /**
     * The composer's attachment section (ViewIds.rel_attachment_section) below belowId: the
     * attachment icon (ViewIds.img_attachment) and the names (ViewIds.tv_attachment_header).
     */
    public static RelativeLayout createAttachmentSection(Context ctx, int composerMode, int belowId, int textColor,
                                                         View.OnClickListener listener) {
        RelativeLayout section = new RelativeLayout(ctx);
        section.setId(app.ViewIds.rel_attachment_section);
        // The section and its icon share one listener; a tap on the icon reaches it with the icon
        // as the view, a tap elsewhere in the section with the section.
        section.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        section.setLayoutParams(params);
        ImageView icon = new ImageView(ctx);
        icon.setId(app.ViewIds.img_attachment);
        icon.setImageResource(app.DrawableIds.ATTACHMENT);
        icon.setContentDescription(ctx.getString(app.StringIds.ATTACHMENTS));
        icon.setOnClickListener(listener);
        section.addView(icon);
        android.widget.TextView header = new android.widget.TextView(ctx);
        header.setId(app.ViewIds.tv_attachment_header);
        header.setTextColor(textColor);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF names the icon's id, so the names sit just right of the icon within the
        // section.
        headerParams.addRule(RelativeLayout.RIGHT_OF, app.ViewIds.img_attachment);
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        section.addView(header, headerParams);
        return section;
    }

    /** The message body (ViewIds.edt_message_body) below belowId. */
    public static android.widget.EditText createBodyField(Context ctx, int belowId, android.text.TextWatcher watcher) {
        android.widget.EditText body = new android.widget.EditText(ctx);
        body.setId(app.ViewIds.edt_message_body);
        // At least five lines tall, with text anchored to the top of that space rather than
        // centred.
        body.setMinLines(5);
        body.setGravity(android.view.Gravity.TOP);
        body.addTextChangedListener(watcher);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        body.setLayoutParams(params);
        return body;
    }

    /** A panel (id) below belowId (-1: none), or at the bottom. */
    public static RelativeLayout createPanel(Context ctx, int id, int belowId, int color, boolean bottom, boolean fill) {
        RelativeLayout panel = new RelativeLayout(ctx);
        panel.setId(id);
        panel.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                fill ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT);
        // bottom wins over belowId: a bottom panel ignores belowId, and belowId -1 with bottom
        // false leaves the panel at the top.
        if (bottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        panel.setLayoutParams(params);
        return panel;
    }

    /** A label (id) with a description; bold for the first line. */
    public static android.widget.TextView createLabel(Context ctx, int id, String description, boolean bold,
                                                      RelativeLayout.LayoutParams params) {
        android.widget.TextView label = new android.widget.TextView(ctx);
        label.setId(id);
        // The description only goes to accessibility; the label's text is left for the caller to
        // set.
        label.setContentDescription(description);
        // bold only swaps in Typeface.DEFAULT_BOLD; otherwise the TextView's default typeface
        // stays.
        if (bold) {
            label.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
        label.setLayoutParams(params);
        return label;
    }

    /** Layout of a label below belowId (-1: at the top), at the right when alignRight. */
    public static RelativeLayout.LayoutParams createLabelParams(int belowId, boolean alignRight) {
        // Wrap-content in both directions; with belowId -1 and alignRight false no rule is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (alignRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return params;
    }

    /** An icon-and-label button (id), right of rightOfId when not -1. */
    public static android.widget.TextView createActionButton(Context ctx, int textColor, int id, int belowId, int rightOfId,
                                                             int drawable, String text, View.OnClickListener listener) {
        android.widget.TextView button = new android.widget.TextView(ctx);
        button.setId(id);
        button.setText(text);
        button.setTextColor(textColor);
        // The drawable resource id goes on the left at its own size; the zeros leave top, right
        // and bottom empty.
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        button.setOnClickListener(listener);
        // 8 dp padding on each side, rounded: 21 px at density 2.625.
        int pad = Math.round(8 * ctx.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 adds no horizontal rule, so the button stays at its parent's left edge.
        if (rightOfId != -1) {
            params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        }
        button.setLayoutParams(params);
        return button;
    }
}
