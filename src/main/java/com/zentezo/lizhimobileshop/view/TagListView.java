package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one text tag per Tag, in the rows of TagContainerLayout; a checked tag is shown selected,
 * and a tap on a tag is reported to the OnTagClickListener.
 */
public class TagListView extends TagContainerLayout {

    private int tagBackgroundRes;
    private int tagTextColorRes;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagViewBackgroundRes(int resId) {
        tagBackgroundRes = resId;
    }

    public void setTagViewTextColorRes(int resId) {
        tagTextColorRes = resId;
    }

    /**
     * This listener is separate from TagContainerLayout's: it receives the Tag rather than a
     * position.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Replaces the shown tags; the background and text colour set before apply to every tag.
     */
    public void setTags(List<Tag> tags) {
        // This also removes any TagViews made by setTitles.
        removeAllViews();
        for (final Tag tag : tags) {
            final TextView tagView = new TextView(getContext());
            tagView.setText(tag.getTitle());
            // The resources are read here, so the two setters must run first. Later calls only
            // affect tags made afterwards.
            tagView.setBackgroundResource(tagBackgroundRes);
            tagView.setTextColor(getResources().getColor(tagTextColorRes));
            tagView.setSelected(tag.isChecked());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The Tag given to setTags is passed back, so the listener can read its
                        // value or change checked.
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TextView tagView, Tag tag);
    }
}
