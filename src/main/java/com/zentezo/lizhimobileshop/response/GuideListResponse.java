/*
 * Parses a gift guide list. Each gifts_list entry becomes a GuideBean, and its own cate_list
 * becomes CateListEntity objects tagged with the guide's name. Each category list is also appended
 * to one flat cateList, after odd lists are padded to an even length, so 3 entries become 4.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.CateListEntity;
import com.zentezo.lizhimobileshop.model.GuideBean;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 导购response
 */
public class GuideListResponse extends BaseResponse {
    public List<GuideBean> guides;
    /**
     * This list is created once with the object, so a second parseJson call appends to the
     * categories from the first.
     */
    public List<CateListEntity> cateList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object != null) {
            try {
                guides = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("gifts_list"), GuideBean.class);
                for (int i = 0; i < guides.size(); i++) {
                    // Index i walks both the converted guides and the raw gifts_list array, so the
                    // two must keep the same length and order.
                    List<CateListEntity> cate_list = (List<CateListEntity>) SPJsonUtil.fromJsonArrayToList(((JSONObject) object.getJSONArray("gifts_list").get(i)).getJSONArray("cate_list"), CateListEntity.class);
                    for (int k = 0; k < cate_list.size(); k++) {
                        cate_list.get(k).setFathername(guides.get(i).getName());
                    }
                    guides.get(i).setCate_list(cate_list);
                    // 奇数个时补一个空项，使数量为偶数
                    if (cate_list.size() % 2 == 1) {
                        cate_list.add(new CateListEntity());
                    }
                    cateList.addAll(cate_list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
