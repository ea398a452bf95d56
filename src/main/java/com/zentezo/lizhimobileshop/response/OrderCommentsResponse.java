/*
 * Parses an order's reviewable goods together with each item's existing comments. Each comment's
 * img array is copied into a string list on that comment. Comment failures are contained per item,
 * so one bad item does not stop the others from being parsed.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.AddEvaluatOrderListModel;
import com.zentezo.lizhimobileshop.model.CommentsBean;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCommentsResponse extends BaseResponse {
    public List<AddEvaluatOrderListModel> goodsList;
    /**
     * Reused for every item; after parsing it refers to the list built for the last item whose
     * conversion succeeded.
     */
    public List<CommentsBean> comments;

    @Override
    public void parseJson(JSONObject json) {
        this.result = json.optInt("result");
        this.info = json.optString("info");
        try {
            if (result == 1 && json.has("goods_list")) {
                goodsList = SPJsonUtil.fromJsonArrayToList(json.optJSONArray("goods_list"), AddEvaluatOrderListModel.class);
                for (int i = 0; i < goodsList.size(); i++) {
                    try {
                        // `getComments` yields the item's raw comment array, which is converted
                        // here and then walked again below to copy the images.
                        comments = SPJsonUtil.fromJsonArrayToList(goodsList.get(i).getComments(), CommentsBean.class);
                        for (int j = 0; j < comments.size(); j++) {
                            List<String> img = new ArrayList<>();
                            // The raw array is read by the same index j, so this relies on the
                            // converted list having the same order and length as the raw array.
                            JSONObject object = (JSONObject) goodsList.get(i).getComments().get(j);
                            // A comment without an img array makes `getJSONArray` throw, which
                            // abandons the whole item. For example, with three comments where the
                            // second lacks img, the item ends with an empty list rather than a
                            // partial one.
                            for (int k = 0; k < object.getJSONArray("img").length(); k++) {
                                img.add(object.getJSONArray("img").getString(k));
                            }
                            comments.get(j).setImg(img);
                        }
                        goodsList.get(i).setCommentsList(comments);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty list is put in only when nothing was attached before the
                        // failure, so the second loop always has a list to append to.
                        if (goodsList.get(i).getCommentsList() == null) {
                            goodsList.get(i).setCommentsList(new ArrayList<CommentsBean>());
                        }
                    }
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    // Items with is_comment equal to "1" get an extra empty CommentsBean appended;
                    // every item has a comments list by this point, empty if its comments failed to parse.
                    if ("1".equals(goodsList.get(i).getIs_comment())) {
                        CommentsBean commentsBean = new CommentsBean();
                        goodsList.get(i).getCommentsList().add(commentsBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
