/*
 * Backs a two-type list in which rows whose wrapped item object is a GoodsEntity render as product
 * cards and all others render as article cards with three cover images. setItems replaces the one
 * internal list and addItems appends to it, and both notify observers so the list redraws. getView
 * asks getItemViewType twice per row: first to pick or inflate the layout and its holder, then to
 * fill that holder from the entity. Image URLs get a fixed query suffix appended before parsing.
 * The update-time flag changes what product descriptions show on their next bind.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.entity.HomeProductEntity;
import com.lorlenex.seedmall.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeProductAdapter extends BaseAdapter {

    Context context;

    List<HomeProductEntity> items;

    /**
     * Read only in getView, and its setter does not call notifyDataSetChanged, so rows already on
     * screen keep their old description until they are bound again.
     */
    boolean showUpdateTime = false;

    /**
     * The list starts empty, so getCount returns 0 until setItems or addItems runs.
     */
    public HomeProductAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public HomeProductEntity getEntity(int position) {
        return items.get(position);
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list,
     * so later changes to the argument do not reach the adapter; a null argument throws from
     * addAll.
     */
    public void setItems(List<HomeProductEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setShowUpdateTime(boolean show){
        this.showUpdateTime = show;
    }

    /**
     * Keeps existing rows and adds after them, so 10 rows plus a page of 10 gives 20 rows at
     * positions 0 to 19.
     */
    public void addItems(List<HomeProductEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // 0 = goods item, 1 = article item
    @Override
    public int getItemViewType(int position) {
        // Any item object that is not a GoodsEntity, including null, maps to type 1 and is bound
        // as an ArticleEntity. Both values must stay within 0 to getViewTypeCount()-1.
        return getEntity(position).getItemObject() instanceof GoodsEntity ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType; the ListView keeps a separate
        // recycle pool per type, so a convertView passed in was built for the same type and its
        // tag casts to the matching holder.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets assigned. The other stays null and is never
        // read, because the second switch uses the same type as the first.
        ProductHolder productHolder = null;
        ArticleHolder articleHolder = null;
        switch (getItemViewType(position)) {
            case 0:
                // A reused view with no tag is treated like no view at all, and a fresh layout is
                // inflated.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(context, R.layout.item_home_layout, null);
                    productHolder = new ProductHolder();
                    productHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_home_img);
                    productHolder.title = (TextView) convertView.findViewById(R.id.item_home_title);
                    productHolder.marketPrice = (TextView) convertView.findViewById(R.id.item_home_market_price);
                    productHolder.initPrice = (CustomTextView) convertView.findViewById(R.id.item_home_init_price);
                    productHolder.desc = (TextView) convertView.findViewById(R.id.item_home_desc);
                    productHolder.review = (TextView) convertView.findViewById(R.id.item_home_review);
                    convertView.setTag(productHolder);
                } else {
                    productHolder = (ProductHolder) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(context, R.layout.item_home_article_layout, null);
                    articleHolder = new ArticleHolder();
                    articleHolder.title = (TextView) convertView.findViewById(R.id.home_article_title);
                    articleHolder.cover1 = (SimpleDraweeView) convertView.findViewById(R.id.home_article_cover1);
                    articleHolder.cover2 = (SimpleDraweeView) convertView.findViewById(R.id.home_article_cover2);
                    articleHolder.cover3 = (SimpleDraweeView) convertView.findViewById(R.id.home_article_cover3);
                    articleHolder.desc = (TextView) convertView.findViewById(R.id.home_article_desc);
                    convertView.setTag(articleHolder);
                } else {
                    articleHolder = (ArticleHolder) convertView.getTag();
                }
                break;
        }

        // The entity is fetched after the holder is ready, and the same type decides which fields
        // are bound.
        HomeProductEntity entity = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                // The suffix is joined to the raw cover string, so a cover of a/b.jpg becomes
                // a/b.jpg?imageView2/2/w/120 before parsing.
                productHolder.image.setImageURI(Uri.parse(entity.getCover() + "?imageView2/2/w/120"));
                productHolder.title.setText(entity.getName());
                // toString is called on both prices, so a null price throws here.
                productHolder.marketPrice.setText("市场价￥" + entity.getMarket_price().toString());
                productHolder.initPrice.setText("出厂价￥" + entity.getInit_price().toString());
                // With the flag on, the text is the merchant name, then " | ", then updated_at;
                // with it off, the text is the merchant name alone.
                if (showUpdateTime) {
                    productHolder.desc.setText(entity.getMerchant_name() + " | " + entity.getUpdated_at());
                } else {
                    productHolder.desc.setText(entity.getMerchant_name());
                }
                // Wrapped in String.valueOf because setText with a bare int would treat the number
                // as a string resource id.
                productHolder.review.setText(String.valueOf(entity.getComment_count()));
                break;
            case 1:
                // Article rows read their fields from the wrapped item object, while product rows
                // use the entity's own getters.
                ArticleEntity article = (ArticleEntity) entity.getItemObject();
                articleHolder.title.setText(article.getTitle());
                articleHolder.cover1.setImageURI(Uri.parse(article.getCover() + "?imageView2/2/h/70"));
                articleHolder.cover2.setImageURI(Uri.parse(article.getCover2() + "?imageView2/2/h/70"));
                articleHolder.cover3.setImageURI(Uri.parse(article.getCover3() + "?imageView2/2/h/70"));
                articleHolder.desc.setText(article.getComment_count() + "评论    " + article.getCreated_at());
                break;
        }
        return convertView;
    }

    /**
     * Caches the findViewById results for one inflated row, so rebinding a recycled row skips the
     * lookups.
     */
    class ProductHolder {
        SimpleDraweeView image;
        TextView title;
        TextView marketPrice;
        CustomTextView initPrice;
        TextView desc;
        TextView review;
    }

    class ArticleHolder {
        TextView title;
        SimpleDraweeView cover1;
        SimpleDraweeView cover2;
        SimpleDraweeView cover3;
        TextView desc;
    }
}
