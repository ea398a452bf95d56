/*
 * Shows one seller's shop details (name, contact, phone, address, join time and introduction) on a
 * scrollable page. onCreateView takes the host activity as its context, reads the seller id from
 * the arguments, binds the text views and sends a store-index request of type 61 with the stored
 * ticket. When the result is 1, onSuccess fills the views from the returned shop info; when it is
 * 0, it shows the server's message. Failed requests are ignored.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.SellerShopInfoModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.StoreIndexRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SellerShopInfoResponse;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;

import java.util.Map;

/**
 * 商家详细信息页
 */
public class SellerInfoFragment extends ScrollAbleFragment implements com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer, ApiRequest.Callback{
    /**
     * 供应商id
     */
    private String sellerId;
    /**
     * 当前活动
     */
    private Context context;

    /**
     * 手机号
     */
    private  TextView phoneView;
    /**
     * 地址
     */
    private  TextView addressView;

    /**
     * 介绍
     */
    private TextView introView;
    /**
     * 联系人
     */
    private TextView contactView;
    /**
     * 商家名称
     */
    private TextView shopNameView;
    /**
     * 入住时间
     */
    private TextView addTimeView;

    /**
     * Also returned by getScrollableView() as the scrollable view for the enclosing layout.
     */
    private ScrollView scrollView;
    /**
     * 店铺信息
     */
    private SellerShopInfoModel shopInfo;

    /**
     * 创建商家详情页面
     * @param context 当前活动
     * @param sellerId 供应商id
     * @return 商家详情页
     */
    public static SellerInfoFragment newInstance(Context context,String sellerId){
        // The seller id is kept in the arguments so each instance keeps its own and it survives
        // recreation; the context is taken from the host activity when the view is created.
        SellerInfoFragment fragment = new SellerInfoFragment();
        Bundle args = new Bundle();
        args.putString("sellerId", sellerId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 准备数据
     */
    public void prepareData(){

    }

    /**
     * 加载数据
     */
    public void loadData(){
        requestShopInfo();
    }


    /**
     * 请求店铺信息
     */
    public void requestShopInfo(){
        // Uses the host activity set in onCreateView; a missing ticket is passed on as null.
        final String ticket = SpUtils.getString(context,"ticket",null);
        ApiParams apiParams = new ApiParams();
        Map<String,String> paramMap = apiParams.buildSupplierTicketParams(ticket,sellerId);
        // Type 61 is the only request type that onSuccess handles in this fragment.
        StoreIndexRequest request = new StoreIndexRequest(context,paramMap, 61);
        request.setCallback(this);
        request.send();
    }


    @Override
    public View getScrollableView(){
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before loadData runs, because requestShopInfo reads the ticket and builds
        // the request with this context.
        context = getActivity();
        if (getArguments() != null) {
            sellerId = getArguments().getString("sellerId");
        }
        View root = inflater.inflate(R.layout.seller_product_rootview,null,false);
        // The views must be bound before loadData, since the reply writes into the text views
        // found here.
        bindViews(root);
        prepareData();
        // A request is sent each time the view is created, so recreating the view reloads the shop
        // info.
        loadData();
        return root;
    }


    /**
     * Network failures show no message and leave the views as they were.
     */
    @Override
    public void onError2(VolleyError error,int requestType) {

    }

    @Override
    public void onSuccess(BaseResponse response,int requestType) {
        if(requestType==61){
            SellerShopInfoResponse shopInfoResponse =(SellerShopInfoResponse) response;
            // Result codes other than 1 and 0 are ignored without any message.
            if(1==shopInfoResponse.result){
                shopInfo = shopInfoResponse.shopInfo;
                if(null!=shopInfo){
                    addressView.setText(shopInfo.getAddress());
                    phoneView.setText(shopInfo.getPhone_number());
                    shopNameView.setText(shopInfo.getSupplier_name());
                    contactView.setText(shopInfo.getContact());

                    // DateUtils turns the server's timestamp into display text; when the timestamp
                    // is absent, the view keeps its current text.
                    if(shopInfo.getAdd_time()!=null){
                        addTimeView.setText(DateUtils.timestampToDateTime(shopInfo.getAdd_time()));
                    }

                    // A null introduction is shown as empty text, so a value set earlier does not
                    // stay on screen.
                    if(shopInfo.getIntroduction()!=null){
                        introView.setText(shopInfo.getIntroduction());
                    }else{
                        introView.setText("");
                    }
                }

            }else if(shopInfoResponse.result==0){
                ToastUtils.show2(context, shopInfoResponse.getInfo());
            }
        }
    }


    /**
     * 绑定视图
     * @param view 根布局
     */
    public void bindViews(View view) {// 声明控件
        phoneView= (TextView) view.findViewById(R.id.tv_shop_phone_number);
        addTimeView = (TextView) view.findViewById(R.id.tv_shop_add_time);
        addressView = (TextView) view.findViewById(R.id.tv_shop_address);
        shopNameView = (TextView) view.findViewById(R.id.shop_name_tv);
        contactView = (TextView) view.findViewById(R.id.shop_contact_tv);
        introView = (TextView) view.findViewById(R.id.tv_shop_introduction);

        scrollView = (ScrollView)view.findViewById(R.id.sellerInfo_sl);
    }
}
