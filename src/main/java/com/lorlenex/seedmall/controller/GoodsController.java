/*
 * Wraps the shop's product endpoints: product detail, the home timeline, categories, category,
 * merchant and search product lists, follow state, follow and unfollow, and posting a review with
 * images. Each static method builds a FormRequest or MultipartRequest with the inherited
 * getHeaders() and an anonymous TTBaseListener, names the DTO class the response is read as, and
 * submits it through the inherited mXrkService. Later, success or fail builds the event and posts
 * it on the default EventBus. Several methods share an event type, so subscribers tell results
 * apart only by the event's id.
 */
package com.lorlenex.seedmall.controller;

import android.net.Uri;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.lib.net.http.request.MultipartRequest;
import com.lorlenex.seedmall.dao.GoodsDetailDto;
import com.lorlenex.seedmall.dao.GoodsFollowStateDto;
import com.lorlenex.seedmall.dao.GoodsListDto;
import com.lorlenex.seedmall.dao.HomeProductDto;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.dao.TypeListDto;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.FollowStateEvent;
import com.lorlenex.seedmall.event.FollowedGoodsListEvent;
import com.lorlenex.seedmall.event.GoodsDetailEvent;
import com.lorlenex.seedmall.event.GoodsListEvent;
import com.lorlenex.seedmall.event.HomeGoodsListEvent;
import com.lorlenex.seedmall.event.ReviewResultEvent;
import com.lorlenex.seedmall.event.SubTypeGoodsEvent;
import com.lorlenex.seedmall.event.TypeListEvent;
import com.lorlenex.seedmall.log.Logger;

import java.io.File;
import java.util.List;

/**
 * Each method builds one HTTP request, submits it, and on completion dispatches one event of a
 * type specific to that call, tagged with the listener's mTaskId. Methods returning int hand back
 * the id from addRequest so callers can match events to requests.
 */
public class GoodsController extends BaseController {

    /**
     * 获取商品详情
     *
     * @param id 主键id
     * @return 任务id
     */
    public static int getGoodsDetail(String id) {
        // The id goes into the path as is, without encoding; for example, id "abc" gives
        // .../products/abc/details, and a null id gives the literal segment "null".
        String url = String.format("https://shop.example/products/%s/details", id);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsDetailDto dto = (GoodsDetailDto) response;
                GoodsDetailEvent event = new GoodsDetailEvent();
                event.id = mTaskId;
                // Data is set only when isReqSucc returns true and the body is non-null; otherwise
                // the event is still posted, with data left at its default.
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                GoodsDetailEvent event = new GoodsDetailEvent();
                event.id = mTaskId;
                // Failure events carry state 3 and never any data. Listeners use the task id to
                // match this event to the int returned by addRequest.
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        // The cast in success assumes the response was read as this class, so the two must stay in
        // step if either changes.
        request.setResultClass(GoodsDetailDto.class);
        // The returned id is the same value the listener later copies into event.id.
        return mXrkService.addRequest(request);
    }

    /**
     * 获取首页的推荐商品列表
     *
     * @param page 第几页
     * @return 任务id
     */
    public static int getHomeData(int page) {
        // The page number is formatted as text and the page size is fixed at 10; for example, page
        // 2 gives "?page=2&pageSize=10".
        String url = String.format("https://shop.example/index/timeline?page=%s&pageSize=%s", page, 10);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                HomeProductDto dto = (HomeProductDto) response;
                HomeGoodsListEvent event = new HomeGoodsListEvent();
                event.id = mTaskId;
                // Unlike the other list calls, there is no null check on the body here, so data
                // can be set to null even when isReqSucc passes.
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                HomeGoodsListEvent event = new HomeGoodsListEvent();
                // State and id are both set before posting; their order does not matter.
                event.state = DataEvent.FAIL;
                event.id = mTaskId;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(HomeProductDto.class);
        return mXrkService.addRequest(request);
    }


    /**
     * 获取全部商品分类
     *
     * @return 任务id
     */
    public static int getTypeList(){
        // The URL is fixed and has no parameters, so every call asks for the same full category
        // list.
        FormRequest request = new FormRequest("https://shop.example/categories/all", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                TypeListDto dto = (TypeListDto) response;
                TypeListEvent event = new TypeListEvent();
                event.id = mTaskId;
                // The whole body is passed on without unwrapping, unlike the product-list calls
                // below.
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                TypeListEvent event = new TypeListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(TypeListDto.class);
        return mXrkService.addRequest(request);
    }


    /**
     * 获取某一分类下的商品列表
     *
     * @param subtypeId 分类id
     * @return 任务id
     */
    public static int getSubTypeGoods(String subtypeId) {
        // The category id is placed in the path unencoded, in the same way as in getGoodsDetail.
        String url = String.format("https://shop.example/categories/%s/products", subtypeId);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsListDto dto = (GoodsListDto) response;
                SubTypeGoodsEvent event = new SubTypeGoodsEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    // Only the product list inside the body reaches subscribers; any other body
                    // fields are dropped.
                    event.data = dto.getBody().getProducts();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                SubTypeGoodsEvent event = new SubTypeGoodsEvent();
                event.state = DataEvent.FAIL;
                event.id = mTaskId;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(request);
    }


    /**
     * 获取所有收藏的商品列表
     *
     * @return 任务id
     */
    public static int getCollectedList(){
        // The fixed URL takes no user id, so which follows are returned depends only on the
        // headers from getHeaders().
        FormRequest request = new FormRequest("https://shop.example/follows/products", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsListDto dto = (GoodsListDto) response;
                FollowedGoodsListEvent event = new FollowedGoodsListEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody().getProducts();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                FollowedGoodsListEvent event = new FollowedGoodsListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * 查询某商品是否已被当前用户收藏
     *
     * @param product_id 商品id
     * @return 任务id
     */
    public static int getGoodsFollowedState(String product_id) {
        // The product id goes into the query string unencoded, unlike the search word in
        // searchGoodsList.
        String url = String.format("https://shop.example/follows/products/is_followed?product_id=%s", product_id);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsFollowStateDto dto = (GoodsFollowStateDto) response;
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    // Data carries the is_followed() value from the body, not the whole DTO.
                    event.data = dto.getBody().is_followed();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(GoodsFollowStateDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * 收藏某商品
     *
     * @param product_id 商品id
     */
    public static void followGoods(String product_id) {
        // This is a POST to a fixed URL; the product is named in a form parameter added below
        // rather than in the path.
        FormRequest request = new FormRequest("https://shop.example/follows/products/follow", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsFollowStateDto dto = (GoodsFollowStateDto) response;
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                // The success handling matches getGoodsFollowedState, so a subscriber receives the
                // same event shape for a query or a follow.
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody().is_followed();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        // The parameter is added after the listener is built but before submission, so it is part
        // of the request body when addRequest is called.
        request.addParam("product_id", product_id);
        request.setResultClass(GoodsFollowStateDto.class);
        // The task id from addRequest is dropped, so a caller cannot match the resulting
        // FollowStateEvent to this request.
        mXrkService.addRequest(request);
    }

    /**
     * 取消收藏某商品
     *
     * @param product_id 商品id
     */
    public static void cancelFollowGoods(String product_id) {
        // This mirrors followGoods except for the endpoint; its result is also a FollowStateEvent
        // with is_followed() as data.
        FormRequest request = new FormRequest("https://shop.example/follows/products/unfollow", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsFollowStateDto dto = (GoodsFollowStateDto) response;
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody().is_followed();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                FollowStateEvent event = new FollowStateEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.addParam("product_id", product_id);
        request.setResultClass(GoodsFollowStateDto.class);
        // As in followGoods, the task id from addRequest is discarded, so this result can be told
        // apart from a query's only because its id was never returned.
        mXrkService.addRequest(request);
    }


    /**
     * 获取某门店商品列表
     *
     * @param store_id 门店id
     * @return 任务id
     */
    public static int getStoreGoodsList(String store_id) {
        // The merchant id is inserted into the path unencoded. The result is posted as
        // GoodsListEvent, the same type searchGoodsList uses.
        String url = String.format("https://shop.example/merchants/%s/products", store_id);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsListDto dto = (GoodsListDto) response;
                GoodsListEvent event = new GoodsListEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody().getProducts();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                GoodsListEvent event = new GoodsListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * 搜索商品
     *
     * @param word 按名称搜索
     * @return 任务id
     */
    public static int searchGoodsList(String word) {
        // The search word is percent-encoded, so spaces, '&', '#' and Chinese stay one value.
        String url = "https://shop.example/products/search?word=" + Uri.encode(word);
        // A null word becomes the literal text "null" only if Uri.encode returns that. Otherwise
        // the query is whatever Uri.encode produces for the word.
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                GoodsListDto dto = (GoodsListDto) response;
                GoodsListEvent event = new GoodsListEvent();
                event.id = mTaskId;
                // The success handling matches getStoreGoodsList, so a subscriber to
                // GoodsListEvent must compare ids to know whether a list came from a search or a
                // store.
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody().getProducts();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                GoodsListEvent event = new GoodsListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(request);
    }


    /**
     * 发表商品评价
     *
     * @param orderId  评论订单的id
     * @param commodId 评论门店产品的ID
     * @param stars    关于商品的星级
     * @param comment  评论
     * @param images   图片列表
     */
    public static void postGoodsReview(String orderId, String commodId, int stars, String comment, List<String> images){
        // Both the order id and the item id are placed in the path unencoded; for example, "o1"
        // and "c9" give /orders/o1/items/c9/comments.
        String url = String.format("https://shop.example/orders/%s/items/%s/comments", orderId, commodId);
        MultipartRequest httpPostReq = new MultipartRequest(url, HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                // The raw response is logged before the cast, so it is recorded even if the cast
                // below fails.
                Logger.logInfo(TAG, "postGoodsReview  "+response);
                NULLDto dto = (NULLDto) response;
                ReviewResultEvent event = new ReviewResultEvent();
                event.id = mTaskId;
                // On success, data is the orderId captured from the method argument, not anything
                // from the response, so a subscriber learns which order was reviewed.
                if (isReqSucc(dto, event)) {
                    event.data = orderId;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                ReviewResultEvent event = new ReviewResultEvent();
                event.state = DataEvent.FAIL;
                event.id = mTaskId;
                EventBus.getDefault().post(event);
            }
        });
        // Any exception while adding params or files, or while submitting, posts a failed
        // ReviewResultEvent. No task id is returned either way.
        try {
            // Stars is sent as its decimal text; for example, 5 becomes "5". Its range is not
            // checked here.
            httpPostReq.addParam("stars", String.valueOf(stars));
            httpPostReq.addParam("comment", comment);
            // A null or empty list adds no files. Each path otherwise adds one part under the same
            // name "imgfile", so two paths give two "imgfile" parts.
            if (images != null) {
                if (images.size() > 0) {
                    for (String path : images) {
                            File file = new File(path);
                            // If addFile throws for one path, the remaining paths are skipped, the
                            // request is never submitted, and the catch below posts the failure.
                            httpPostReq.addFile("imgfile", file);
                    }
                }
            }
            // This is set after the parts are added but before submission; the success cast to
            // NULLDto depends on it.
            httpPostReq.setResultClass(NULLDto.class);
            mXrkService.addRequest(httpPostReq);
        } catch (Exception e) {
            // The event built here never has its id set in this method, so it holds whatever
            // default the event type gives; since the method returns no task id, subscribers
            // cannot tie it to a request by id.
            ReviewResultEvent event = new ReviewResultEvent();
            event.state = DataEvent.FAIL;
            EventBus.getDefault().post(event);
        }
    }
}
