/*
 * Adapts a list of TextHolder items into rows with a bold or plain title and an optional grey
 * detail line. The title, the detail and whether the row is active are chosen from the item's
 * subclass. Only resume (RangeItem) and cover letter (ScoredItem) rows respond to taps, and only
 * when the context is an ApplyView. A cover letter with a negative kind opens the host's file
 * picker instead of recording a selection.
 */
package app.jobs.apply.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.core.util.StringResolver;
import app.job.apply.ApplyView;
import app.jobs.apply.common.mobileapply.MobileApplyHost;
import app.job.apply.items.ApplyOptions;
import app.job.apply.items.FlagItem;
import app.job.apply.items.NamedItem;
import app.job.apply.items.RangeItem;
import app.job.apply.items.ScoredItem;
import app.job.apply.items.TextHolder;
import app.job.apply.items.TitledItem;
import app.jobapply.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the apply screens, one per item: text, apply options, the cover letter and resume
 * rows, the submit row and the cover letters (ScoredItem) and resumes (RangeItem) to pick from.
 * Picking a cover letter or resume records it on the host (ApplyView.saveSelection, type 1 or 2).
 */
public class ApplyItemAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TextHolder> items;

    public ApplyItemAdapter(Context context, ArrayList<TextHolder> items) {
        this.context = context;
        // A null list is replaced with an empty one so getCount never fails; otherwise the
        // caller's own list is kept, not a copy.
        this.items = items != null ? items : new ArrayList<TextHolder>();
    }

    /** The adapter's own list; callers that change it call notifyDataSetChanged. */
    public List<TextHolder> getItems() {
        return items;
    }

    public void clearItems() {
        // Does not call notifyDataSetChanged; the caller has to do that so the list view redraws.
        items.clear();
    }

    public void clear() {
        clearItems();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call, without reusing convertView.
        final TextHolder item = items.get(position);
        int pad = ViewUtils.dpToPx(12, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);

        String title = item.getText();
        String detail = null;
        boolean active = true;
        if (item instanceof ApplyOptions) {
            ApplyOptions option = (ApplyOptions) item;
            // The label is shown when present and the description otherwise.
            detail = option.getLabel() != null ? option.getLabel() : option.getDescription();
            // an option already applied cannot be picked again
            active = !option.isApplied();
        } else if (item instanceof NamedItem) {
            title = ((NamedItem) item).getName();
            detail = item.getText();
        } else if (item instanceof TitledItem) {
            title = ((TitledItem) item).getTitle();
            detail = item.getText();
        } else if (item instanceof FlagItem) {
            // The submit row always shows a fixed text and stays greyed out until its flag is set.
            title = StringResolver.getString(context, StringIds.submitApplication);
            active = ((FlagItem) item).isFlag();
        }
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(16f);
        tvTitle.setTextColor(ViewUtils.getColor(context, active ? ColorIds.textColor : ColorIds.disabled));
        if (item instanceof FlagItem || item instanceof NamedItem || item instanceof TitledItem) {
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.addView(tvTitle);
        // A detail that is empty or only whitespace adds no second line.
        if (detail != null && !"".equals(detail.trim())) {
            TextView tvDetail = new TextView(context);
            tvDetail.setText(detail);
            tvDetail.setTextSize(13f);
            tvDetail.setTextColor(ViewUtils.getColor(context, ColorIds.secondaryText));
            row.addView(tvDetail);
        }

        // All other rows get no listener and do nothing when tapped.
        if (context instanceof ApplyView && (item instanceof RangeItem || item instanceof ScoredItem)) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative kind opens the picker only on a MobileApplyHost; on any other
                    // ApplyView the tap reaches the last branch and is saved with the letter's own
                    // id.
                    if (item instanceof ScoredItem && ((ScoredItem) item).getKind() < 0 && context instanceof MobileApplyHost) {
                        ((MobileApplyHost) context).pickCoverLetter();
                    } else if (item instanceof RangeItem) {
                        ((ApplyView) context).saveSelection(((RangeItem) item).getId(), item.getText(), 2);
                    } else {
                        // kind 0 is the "default" option: no letter of the user's own
                        ScoredItem letter = (ScoredItem) item;
                        ((ApplyView) context).saveSelection(letter.getKind() == 0 ? 0 : letter.getId(), item.getText(), 1);
                    }
                }
            });
        }
        return row;
    }
}
