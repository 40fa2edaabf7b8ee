/*
 * Backs a paged list of articles. setArticles replaces the contents and appendArticles adds a page
 * at the end; both refresh the list. getView reuses rows through ArticleViewHolder tags. Each row
 * loads the cover URI into a SimpleDraweeView and shows the title, creation date text and comment
 * count. The divider is hidden only on the last row.
 */
package com.lorlenex.seedmall.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    Context context;
    List<ArticleEntity> articles;

    public ArticleAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<ArticleEntity>();
    }

    public ArticleEntity getArticle(int position) {
        return articles.get(position);
    }

    public void setArticles(List<ArticleEntity> as) {
        articles.clear();
        articles.addAll(as);
        notifyDataSetChanged();
    }

    /**
     * Nothing is cleared or de-duplicated, so appending the same page twice shows its articles
     * twice.
     */
    public void appendArticles(List<ArticleEntity> as) {
        articles.addAll(as);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_center_layout, null);

            holder = new ArticleViewHolder();
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.item_center_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_center_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.item_center_date);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.item_center_review);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.item_center_line);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        ArticleEntity article = articles.get(position);

        // The cover is set on every bind so a recycled row does not keep the image of its old
        // article.
        holder.coverImage.setImageURI(Uri.parse(article.getCover()));
        holder.titleView.setText(article.getTitle());
        holder.dateView.setText(article.getCreated_at());
        // String.valueOf is needed because setText with an int would look the number up as a
        // string resource id.
        holder.commentCountView.setText(String.valueOf(article.getComment_count()));
        // After appendArticles the count grows and notifyDataSetChanged rebinds the visible rows,
        // so the row that used to be last shows its divider again.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ArticleViewHolder {
        SimpleDraweeView coverImage;
        TextView titleView;
        TextView dateView;
        TextView commentCountView;
        ImageView dividerView;
    }
}
