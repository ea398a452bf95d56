/*
 * Colors a list of TagViews and handles single-selection clicks on them. One constructor paints
 * every view in the normal style. The other pairs each view with the TagBean at the same index,
 * disabling views whose amount is zero and setting each title. onColorTagClick toggles a view:
 * selecting it clears the other enabled views, tapping it again deselects it, and a disabled view
 * returns BAN.
 */
package com.zentezo.lizhimobileshop.view;

import android.view.SoundEffectConstants;

import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;

import java.util.List;

public class TagViewFactory extends TagFactory {
    private final TagContainerLayout.TagStyle normalColor;
    private final TagContainerLayout.TagStyle disabledColor;
    private final TagContainerLayout.TagStyle selectedColor;

    private final List<TagView> tagViews;
    /**
     * Only set by the second constructor; bindTags is the only reader.
     */
    private List<TagBean> tagBeans;
    public TagViewFactory(List<TagView> tagViews,
                          TagContainerLayout.TagStyle disabledColor,
                          TagContainerLayout.TagStyle normalColor,
                          TagContainerLayout.TagStyle selectedColor) {
        this.tagViews = tagViews;
        this.disabledColor = disabledColor;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        applyNormalColors();
    }
    public TagViewFactory(List<TagBean> tagBeans,List<TagView> tagViews,
                          TagContainerLayout.TagStyle disabledColor,
                          TagContainerLayout.TagStyle normalColor,
                          TagContainerLayout.TagStyle selectedColor) {
        this.tagViews = tagViews;
        this.disabledColor = disabledColor;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.tagBeans=tagBeans;
        bindTags();
    }

    private void bindTags() {
        // The loop follows the size of tagViews, so tagBeans needs at least as many entries, or
        // get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i <tagViews.size() ; i++) {
            // Zero amount gets the disabled style and setEnabled(false), which onColorTagClick
            // checks before reacting.
            if (tagBeans.get(i).getAmount()==0) {
                tagViews.get(i).setTagViewColor(disabledColor);
                tagViews.get(i).setEnabled(false);
            }else {
                tagViews.get(i).setTagViewColor(normalColor);
            }
            tagViews.get(i).setText(tagBeans.get(i).getTitle());
            // postInvalidate asks for a redraw without needing to be on the UI thread.
            tagViews.get(i).postInvalidate();

        }
    }

    private void applyNormalColors() {
        for (int i = 0; i < tagViews.size(); i++) {
            TagView view = tagViews.get(i);
            view.setTagViewColor(normalColor);
            view.postInvalidate();
        }
    }


    public TagView getSelectedView() {
        return null;
    }

    @Override
    public Object getClickObject() {

        return getSelectedView();
    }

    @Override
    public ClickStatus onSizeTagClick(int index) {
        return null;
    }
    @Override
    public ClickStatus onColorTagClick(int index) {
        // The index must be valid for tagViews.
        TagView tagView = tagViews.get(index);
        if (tagView.getEnabled()) {
            tagView.playSoundEffect(SoundEffectConstants.CLICK);
            if (!tagView.getIsClick()) {
                // Only enabled views are reset, so disabled views keep their disabled style.
                for (TagView tv : tagViews) {
                    if (tv.getEnabled()) {
                        tv.setTagViewColor(normalColor);
                        tv.setIsClick(false);
                    }
                }
                tagView.setTagViewColor(selectedColor);
                tagView.setIsClick(true);
                return ClickStatus.CLICK;
            } else {
                // Tapping the selected view again deselects it, so having no selection is a valid
                // state.
                tagView.setTagViewColor(normalColor);
                tagView.setIsClick(false);
                return ClickStatus.UNCLICK;
            }
        }
        return ClickStatus.BAN;
    }
}
