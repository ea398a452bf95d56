/*
 * Manages the selection state of two rows of SKU tags, one for colors and one for sizes, styling
 * each TagView and reporting each click as CLICK, UNCLICK or BAN. tagGroups is read as a grid: its
 * outer index follows the color tags and each group's inner TagBean list follows the size tags. A
 * color click restores the size tags in that color's group, and a size click restores the color
 * tags in that column. Clicking an unselected enabled tag clears the other enabled tags of its row
 * before selecting it, and clicking the selected tag again deselects it and re-enables every
 * disabled tag of the other row.
 */
package com.zentezo.lizhimobileshop.view;

import android.view.SoundEffectConstants;

import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;

import java.util.List;

public class SkuTagFactory extends TagFactory {

    private List<TagView> colorTags;    // 颜色标签
    private List<TagView> sizeTags;     // 尺寸标签

    // 三个可以让外部设置的颜色
    private TagContainerLayout.TagStyle disabledColor;
    private TagContainerLayout.TagStyle defaultColor;   // 未选中时的样式
    private TagContainerLayout.TagStyle selectedColor;  // 激活的颜色

    /**
     * Outer list is indexed like colorTags and each group's getTagBean list like sizeTags, so both
     * index ranges must fit the tag lists or get throws.
     */
    private List<TagBean> tagGroups;

    /**
     * Hidden so instances come only from the full constructor, which always runs initColors.
     */
    private SkuTagFactory() {
    }

    public SkuTagFactory(List<TagBean> tagGroups, List<TagView> colorTags, List<TagView> sizeTags, TagContainerLayout.TagStyle disabledColor, TagContainerLayout.TagStyle defaultColor, TagContainerLayout.TagStyle selectedColor) {
        this.tagGroups = tagGroups;
        this.colorTags = colorTags;
        this.sizeTags = sizeTags;
        this.disabledColor = disabledColor;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        // Runs after every field is set so each tag of both rows starts in defaultColor; enabled
        // and clicked flags are left as the TagViews already hold them.
        initColors();
    }

    /*****************************************************
     * 根据index索引恢复尺寸标签的颜色和可点击状态
     * index为-1时恢复所有不可点击的尺寸标签
     */
    private void updateSizeAvailability(int index) {
        // The -1 case is used when a color is deselected: only tags that are currently disabled
        // are reset and re-enabled, so enabled tags keep their present style.
        if (index == -1) {
            for (int i = 0; i < sizeTags.size(); i++) {
                if (!sizeTags.get(i).getEnabled()) {
                    sizeTags.get(i).setTagViewColor(defaultColor);
                    sizeTags.get(i).setEnabled(true);
                }
            }
        } else {
            // Size tag i pairs with entry i of the chosen color's group, so the group must not be
            // longer than sizeTags; whatever the entry's amount, a size tag that is not selected
            // gets the default style and is enabled, while a selected size keeps its selected
            // style.
            for (int i = 0; i < tagGroups.get(index).getTagBean().size(); i++) {
                if (((TagBean) tagGroups.get(index).getTagBean().get(i)).getAmount() == 0) {

                    if (!sizeTags.get(i).getIsClick()) {
                        sizeTags.get(i).setTagViewColor(defaultColor);
                        sizeTags.get(i).setEnabled(true);
                    }
                } else {
                    if (!sizeTags.get(i).getIsClick()) {
                        sizeTags.get(i).setTagViewColor(defaultColor);
                        sizeTags.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    /*****************************************************
     * 初始化Tag颜色
     */
    private void initColors() {
        for (int i = 0; i < colorTags.size(); i++) {
            colorTags.get(i).setTagViewColor(defaultColor);
        }

        for (int j = 0; j < sizeTags.size(); j++) {
            sizeTags.get(j).setTagViewColor(defaultColor);
        }
    }

    /*****************************************************
     * 根据index索引恢复颜色标签的颜色和可点击状态
     * index为-1时恢复所有不可点击的颜色标签
     */
    private void updateColorAvailability(int index) {
        if (index == -1) {
            for (int i = 0; i < colorTags.size(); i++) {
                if (!colorTags.get(i).getEnabled()) {
                    colorTags.get(i).setTagViewColor(defaultColor);
                    colorTags.get(i).setEnabled(true);
                }
            }
        } else {
            // Color tag i pairs with group i, and every group needs more than index entries;
            // whatever the amount, an unselected color tag is reset to default and enabled.
            for (int i = 0; i < tagGroups.size(); i++) {
                if (((TagBean) tagGroups.get(i).getTagBean().get(index)).getAmount() == 0) {

                    if (!colorTags.get(i).getIsClick()) {
                        colorTags.get(i).setTagViewColor(defaultColor);
                        colorTags.get(i).setEnabled(true);
                    }
                } else {
                    if (!colorTags.get(i).getIsClick()) {
                        colorTags.get(i).setTagViewColor(defaultColor);
                        colorTags.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    public TagBean getSelectedBean() {
        return null;
    }

    @Override
    public Object getClickObject() {
        return getSelectedBean();
    }

    @Override
    public ClickStatus onColorTagClick(int position) {
        TagView tagView = colorTags.get(position);
        ClickStatus clickSt;

        // A disabled tag returns BAN with no sound and no change to any tag.
        if (tagView.getEnabled()) {
            tagView.playSoundEffect(SoundEffectConstants.CLICK);// 播放tag按钮的点击音效

            if (!tagView.getIsClick()) {
                //取消其他可点击颜色标签的选中状态
                for (TagView tempTagView : colorTags) {
                    // Disabled tags are skipped so they keep their look; the clicked tag is
                    // cleared here too, which is why it is styled as selected only after the loop.
                    if (tempTagView.getEnabled()) {
                        tempTagView.setTagViewColor(defaultColor);
                        tempTagView.setIsClick(false);
                    }
                }
                //恢复尺寸标签的颜色
                updateSizeAvailability(position);
                tagView.setTagViewColor(selectedColor);
                tagView.setIsClick(true);
                clickSt = ClickStatus.CLICK;
            } else {
                tagView.setTagViewColor(defaultColor);
                tagView.setIsClick(false);
                // With no color chosen, all disabled size tags become clickable again.
                updateSizeAvailability(-1);
                clickSt = ClickStatus.UNCLICK;
            }
        } else {
            clickSt = ClickStatus.BAN;
        }
        return clickSt;
    }

    @Override
    public ClickStatus onSizeTagClick(int position) {
        TagView tagView = sizeTags.get(position);
        ClickStatus clickSt;
        if (tagView.getEnabled()) {
            tagView.playSoundEffect(SoundEffectConstants.CLICK);// 播放tag按钮的点击音效

            if (!tagView.getIsClick()) {//尺寸未选中时的点击处理
                //取消其他可点击尺寸标签的选中状态
                for (TagView tempTagView : sizeTags) {
                    // Mirrors the color case: only enabled size tags are cleared, and the clicked
                    // one is reselected after the loop.
                    if (tempTagView.getEnabled()) {
                        tempTagView.setTagViewColor(defaultColor);
                        tempTagView.setIsClick(false);
                    }
                }
                //恢复颜色标签的颜色
                updateColorAvailability(position);
                tagView.setTagViewColor(selectedColor);
                tagView.setIsClick(true);
                clickSt = ClickStatus.CLICK;
            } else {
                // 再次点击已选中的尺寸，取消选中
                tagView.setTagViewColor(defaultColor);
                tagView.setIsClick(false);
                // With no size chosen, all disabled color tags become clickable again.
                updateColorAvailability(-1);
                clickSt = ClickStatus.UNCLICK;
            }
        } else {
            clickSt = ClickStatus.BAN;
        }
        return clickSt;
    }
}
