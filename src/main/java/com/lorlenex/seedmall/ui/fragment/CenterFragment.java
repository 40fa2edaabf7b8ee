/*
 * Article list screen that serves as the ArticleView for an ArticleListPresenter. The presenter
 * pushes data back through showArticles, showList and appendList, and toggles refresh and
 * load-more state. initViews finds the views and creates the presenter. loadData, which
 * BaseFragment runs afterwards, installs a new adapter and asks for a refresh. Pull-down calls
 * loadFirstPage and pull-up calls loadCurrentPage. Tapping a row opens ArticleDetailActivity with
 * that article's id.
 */
package com.lorlenex.seedmall.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.MyApplication;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.presenter.ArticleListPresenter;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.adapter.ArticleAdapter;
import com.lorlenex.seedmall.ui.extend.BaseFragment;
import com.lorlenex.seedmall.ui.widget.XListView;
import com.lorlenex.seedmall.view.ArticleView;

import java.util.List;

public class CenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, ArticleView, XListView.OnXListViewListener {

    XListView listView;
    ArticleAdapter adapter;

    SimpleDraweeView topImageOne;
    SimpleDraweeView topImageTwo;
    TextView topTitleOne;
    TextView topTitleTwo;

    /**
     * Created in initViews, which BaseFragment runs before loadData, so it is non-null when
     * refresh is called.
     */
    ArticleListPresenter presenter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.center_listview);
        topImageOne = (SimpleDraweeView) findViewById(R.id.center_top_image_one);
        topImageTwo = (SimpleDraweeView) findViewById(R.id.center_top_image_two);
        topTitleOne = (TextView) findViewById(R.id.center_top_title_one);
        topTitleTwo = (TextView) findViewById(R.id.center_top_title_two);

        // Load-more starts enabled. The presenter can later switch it through enableLoadMore and
        // disableLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        presenter = new ArticleListPresenter(this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // A fresh adapter is made each time loadData runs. showList and appendList need it, so
        // presenter results must arrive after this point.
        adapter = new ArticleAdapter(getActivity());
        listView.setAdapter(adapter);
        presenter.refresh();
    }

    @Override
    public String getTitle() {
        return MyApplication.getInstance().getString(R.string.main_nav_center);
    }

    @Override
    public void showArticles(List<ArticleEntity> articles) {
        // Fills the two header slots from the first two articles. A null or empty list leaves both
        // unchanged. A one-article list fills only slot one and leaves slot two as it was.
        if (articles != null && !articles.isEmpty()) {
            ArticleEntity entity = articles.get(0);
            topTitleOne.setText(entity.getTitle());
            topImageOne.setImageURI(Uri.parse(entity.getCover()));
            if (articles.size() >= 2) {
                entity = articles.get(1);
                topTitleTwo.setText(entity.getTitle());
                topImageTwo.setImageURI(Uri.parse(entity.getCover()));
            }
        }
    }

    @Override
    public void showList(List<ArticleEntity> articles) {
        adapter.setArticles(articles);
    }

    @Override
    public void appendList(List<ArticleEntity> articles) {
        adapter.appendArticles(articles);
    }

    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void enableLoadMore() {
        listView.setPullLoadEnable(true);
    }

    @Override
    public void disableLoadMore() {
        listView.setPullLoadEnable(false);
    }

    /**
     * This callback, endLoading and showError have empty bodies, so those presenter signals have
     * no visible effect here.
     */
    @Override
    public void beginLoading() {

    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void endLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onRefresh() {
        presenter.loadFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions count header rows. With one header, position 3 maps to article index 2,
        // and a tap on the header gives -1 and is ignored.
        int actualPosition = position - listView.getHeaderViewsCount();

        if (actualPosition >= 0) {
            ArticleEntity article = adapter.getArticle(actualPosition);
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            // The detail screen receives the article id under the key "id".
            intent.putExtra("id", article.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadCurrentPage();
    }
}
