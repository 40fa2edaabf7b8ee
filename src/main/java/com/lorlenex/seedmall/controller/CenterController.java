/*
 * Issues article and message requests through the shared HttpService. Each method builds a
 * FormRequest with the common headers, sets the Dto class that Gson parses the reply into, and
 * queues it. The four methods with their own listener cast the result to that class, copy its body
 * into a typed event only when isReqSucc accepts the reply, and otherwise still post that event,
 * through sendFailEvent when the request fails. The list and recommend methods return the request
 * id, and the POST methods return nothing.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.seedmall.dao.ArticleReviewDto;
import com.lorlenex.seedmall.dao.CenterListDto;
import com.lorlenex.seedmall.dao.MessageListDto;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.dao.RecommendArticlesDto;
import com.lorlenex.seedmall.event.ArticleReviewResultEvent;
import com.lorlenex.seedmall.event.CenterListEvent;
import com.lorlenex.seedmall.event.MessageListEvent;
import com.lorlenex.seedmall.event.RecommendArticlesEvent;
import com.lorlenex.seedmall.log.Logger;

/**
 * 文章与消息: each call posts one event carrying the listener's mTaskId; the int methods return that
 * id so presenters can match the event to their request.
 */
public class CenterController extends BaseController {

    /**
     * 文章列表
     */
    public static int getArticleList(int page) {
        // A GET sends no body, so the page has to travel in the URL that getPageUrl builds.
        String url = getPageUrl("https://mall.shop.example/articles/list", page);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object object) {
                CenterListDto dto = (CenterListDto) object;
                CenterListEvent event = new CenterListEvent();
                // Set before isReqSucc, so both accepted and rejected replies post an event with
                // the id.
                event.id = mTaskId;
                // The body is copied only when isReqSucc accepts the reply; otherwise the event is
                // posted without data.
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new CenterListEvent(), error, mTaskId);
            }
        });
        // Must match the cast in success, because Gson builds an instance of exactly this class.
        request.setResultClass(CenterListDto.class);
        // This is the value addRequest gave the listener, so a caller can compare it with
        // event.id.
        return mXrkService.addRequest(request);
    }

    /**
     * 推荐文章
     */
    public static int getRecommendArticles() {
        FormRequest request = new FormRequest("https://mall.shop.example/articles/recommend", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object object) {
                RecommendArticlesDto dto = (RecommendArticlesDto) object;
                RecommendArticlesEvent event = new RecommendArticlesEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new RecommendArticlesEvent(), error, mTaskId);
            }
        });
        request.setResultClass(RecommendArticlesDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * 发表文章评论
     */
    public static void postArticleReview(String articleId, String content) {
        // String.format puts articleId into the path as it is; HttpService later turns any spaces
        // into %20.
        String url = String.format("https://mall.shop.example/articles/%s/comments", articleId);
        FormRequest request = new FormRequest(url, HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "postArticleReview  " + object);
                // The cast holds because setResultClass below names the same class.
                ArticleReviewDto dto = (ArticleReviewDto) object;
                ArticleReviewResultEvent event = new ArticleReviewResultEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new ArticleReviewResultEvent(), error, mTaskId);
            }
        });
        // Goes into the urlencoded POST body, not the URL.
        request.addParam("content", content);
        request.setResultClass(ArticleReviewDto.class);
        // The id is dropped; the result reaches subscribers only as an ArticleReviewResultEvent.
        mXrkService.addRequest(request);
    }

    /**
     * 消息列表
     */
    public static int getMsgList(int page) {
        String url = getPageUrl("https://mall.shop.example/messages/list", page);
        FormRequest request = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object object) {
                MessageListDto dto = (MessageListDto) object;
                MessageListEvent event = new MessageListEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new MessageListEvent(), error, mTaskId);
            }
        });
        request.setResultClass(MessageListDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * 标记消息已读; no screen waits for the reply.
     */
    public static void setMessageReadStatus(String id) {
        // A TTBaseListener with no overrides, so the reply is left to that class's own callbacks.
        FormRequest request = new FormRequest("https://mall.shop.example/messages/read", HttpMethod.POST, getHeaders(), new TTBaseListener());
        request.addParam("message_id", id);
        // A resultClass is still set so that Gson has a type to parse the reply into.
        request.setResultClass(NULLDto.class);
        mXrkService.addRequest(request);
    }
}
