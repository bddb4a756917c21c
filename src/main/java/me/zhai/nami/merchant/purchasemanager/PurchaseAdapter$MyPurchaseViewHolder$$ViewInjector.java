/*
 * Binds the nine view fields of PurchaseAdapter.MyPurchaseViewHolder to the views of one goods
 * row. inject looks up each view by its id in the row, casts it to the field's type and assigns
 * it. reset sets the same fields back to null. ButterKnife.inject, called in the holder's
 * constructor, finds this class by its name, so the name must match the holder's nested class
 * name.
 */
package me.zhai.nami.merchant.purchasemanager;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import me.zhai.nami.merchant.R;

public class PurchaseAdapter$MyPurchaseViewHolder$$ViewInjector<T extends PurchaseAdapter.MyPurchaseViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is missing from the row, and castView throws if the
        // view is not of the expected type. The quoted field name is included in that error
        // message.
        View goodsLogoView = (View) finder.findRequiredView(source, R.id.iv_goods_logo, "field 'goodsLogo'");
        target.goodsLogo = ((RoundedImageView) finder.castView(goodsLogoView, R.id.iv_goods_logo, "field 'goodsLogo'"));
        View goodsWrapView = (View) finder.findRequiredView(source, R.id.rl_goods_wrap, "field 'goodsWrap'");
        // goodsWrap is declared as a plain View, so it is assigned without a cast.
        target.goodsWrap = goodsWrapView;

        View priceView = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = ((Button) finder.castView(priceView, R.id.price, "field 'price'"));
        View goodsNameView = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'goodsName'");
        target.goodsName = ((TextView) finder.castView(goodsNameView, R.id.tv_goods_name, "field 'goodsName'"));
        View goodsSellView = (View) finder.findRequiredView(source, R.id.tv_goods_sell, "field 'goodsSell'");
        target.goodsSell = ((TextView) finder.castView(goodsSellView, R.id.tv_goods_sell, "field 'goodsSell'"));
        View specificationView = (View) finder.findRequiredView(source, R.id.specification, "field 'specification'");
        target.specification = ((TextView) finder.castView(specificationView, R.id.specification, "field 'specification'"));
        View goodsMinView = (View) finder.findRequiredView(source, R.id.tv_goods_min, "field 'goodsMin'");
        target.goodsMin = ((TextView) finder.castView(goodsMinView, R.id.tv_goods_min, "field 'goodsMin'"));
        View numberView = (View) finder.findRequiredView(source, R.id.cart_item_number, "field 'number'");
        target.number = ((Button) finder.castView(numberView, R.id.cart_item_number, "field 'number'"));
        View minusView = (View) finder.findRequiredView(source, R.id.cart_item_minus, "field 'minus'");
        target.minus = ((Button) finder.castView(minusView, R.id.cart_item_minus, "field 'minus'"));
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, so the holder no longer points at the row's views.
        target.goodsLogo = null;
        target.goodsWrap = null;
        target.price = null;
        target.goodsName = null;
        target.goodsSell = null;
        target.specification = null;
        target.goodsMin = null;
        target.number = null;
        target.minus = null;
    }
}
