/*
 * Parses home page data. Banners, brand lists, center ads and sections are each converted when
 * their key is present; then every brand list gets its image_list and goods_list converted and
 * attached.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Banner;
import com.zentezo.lizhimobileshop.model.BrandList;
import com.zentezo.lizhimobileshop.model.GoodsList;
import com.zentezo.lizhimobileshop.model.ImageList;
import com.zentezo.lizhimobileshop.model.Section;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据的response
 */

public class HomeDataResponse extends BaseResponse {
    public List<Banner> banners;
    public List<BrandList> brandLists;
    /**
     * center_ads entries use the same ImageList model as a brand's images.
     */
    public List<ImageList> centerAds;
    public List<Section> sections;
    /**
     * imageLists and goodsLists end up holding the lists of the last brand processed.
     */
    public List<ImageList> imageLists;
    public List<GoodsList> goodsLists;


    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");

        try {
            //广告列表
            if (object.has("banner")) {
                banners = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("banner"), Banner.class);
            }
            //专题列表
            if (object.has("brand_list")) {
                brandLists = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("brand_list"), BrandList.class);
            }
            //活动广告
            if (object.has("center_ads")) {
                centerAds = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("center_ads"), ImageList.class);
            }
            //功能导航
            if (object.has("section")) {
                sections = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("section"), Section.class);
            }
            // The loop needs brandLists to have been filled above, and it reads the raw brand_list
            // array again at the same index to get the nested arrays.
            for (int i = 0; i < brandLists.size(); i++) {
                JSONObject json_object = (JSONObject) object.optJSONArray("brand_list").get(i);
                // These getJSONArray calls sit outside the inner try, so a brand without
                // image_list or goods_list ends the whole loop through the outer catch.
                JSONArray imageArray = json_object.getJSONArray("image_list");
                JSONArray goodsArray = ((JSONObject) object.optJSONArray("brand_list").get(i)).getJSONArray("goods_list");
                {
                    if (json_object != null) {
                        // Only conversion failures are swallowed here. That brand's lists are then
                        // left unset, and the loop moves on to the next brand.
                        try {
                            imageLists = SPJsonUtil.fromJsonArrayToList(imageArray, ImageList.class);
                            goodsLists = SPJsonUtil.fromJsonArrayToList(goodsArray, GoodsList.class);
                            brandLists.get(i).setImage_lists(imageLists);
                            brandLists.get(i).setGoods_lists(goodsLists);
                        } catch (Exception e) {
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
