/*
 * Builds and queues HTTP requests for the shop's order endpoints and reports each outcome as an
 * event on the default EventBus. Each method creates a FormRequest or JsonRequest, either directly
 * or through getOrderGoodsList, with getHeaders() and an anonymous TTBaseListener. It then sets
 * the DTO class the response should become and hands the request to mXrkService.addRequest. Every
 * method except getOrderStatusCount returns the task id that call gives back. The listener's fail
 * and success callbacks each build a typed event, stamp it with mTaskId and post it, so a caller
 * keeps the returned id and compares it with event.id in its subscriber. The paged item lists
 * reuse getOrderGoodsList with a URL built by getPageUrl.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.lib.net.http.request.JsonRequest;
import com.lorlenex.seedmall.dao.CreateOrderDto;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.dao.OrderDetailDto;
import com.lorlenex.seedmall.dao.OrderGoodsListDto;
import com.lorlenex.seedmall.dao.OrderListDto;
import com.lorlenex.seedmall.dao.OrderStatusCountDto;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.CreateOrderResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderCancelResultEvent;
import com.lorlenex.seedmall.event.OrderDetailEvent;
import com.lorlenex.seedmall.event.OrderGoodsListEvent;
import com.lorlenex.seedmall.event.OrderListEvent;
import com.lorlenex.seedmall.event.OrderStatusCountEvent;
import com.lorlenex.seedmall.event.OrderStatusResultEvent;
import com.lorlenex.seedmall.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the class declares no fields; getHeaders, mXrkService, isReqSucc,
 * getPageUrl and TAG are not declared here and come through BaseController.
 */
public class OrdersController extends BaseController {
    /**
     * Asks the server to cancel the given order and returns the task id from mXrkService.addRequest.
     * The result is posted as an OrderCancelResultEvent whose id matches that task id, so callers
     * can tell their response from others.
     */
    public static int cancelOrder(final String orderId) {
        // The listener is created before the request and passed into its constructor, so the
        // callbacks reach the caller's order id only through the final parameter orderId they
        // capture.
        FormRequest request = new FormRequest("https://api.shop.example/orders/cancel",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderCancelResultEvent event = new OrderCancelResultEvent();
                // mTaskId is assigned through setId on the listener, so it only holds the real
                // task id after addRequest has run; a failure raised before that would post id 0.
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                // This cast relies on setResultClass(NULLDto.class) below; if the two ever differ,
                // success throws ClassCastException before any event is posted.
                NULLDto dto = (NULLDto) object;
                OrderCancelResultEvent event = new OrderCancelResultEvent();
                event.id = mTaskId;
                // orderId is attached before isReqSucc runs, so even a response that isReqSucc
                // rejects still tells subscribers which order it was about; the fail path above
                // posts no order id.
                event.data = orderId;
                isReqSucc(dto, event);
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(NULLDto.class);
        request.addParam("order_id", orderId);
        return mXrkService.addRequest(request);
    }

    /**
     * Sends the address and cart lines as a JSON POST body and returns the task id; on an accepted
     * response the posted CreateOrderResultEvent carries the new order id taken from the response
     * body.
     */
    public static int createOrder(String addressId, List<ShoppingCartGoodsEntity> list) {
        JsonRequest request = new JsonRequest("https://api.shop.example/orders/create",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                CreateOrderResultEvent createOrderResultEvent = new CreateOrderResultEvent();
                createOrderResultEvent.state = DataEvent.FAIL;
                createOrderResultEvent.id = mTaskId;
                EventBus.getDefault().post(createOrderResultEvent);
            }

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "createOrder  " + object);
                CreateOrderDto dto = (CreateOrderDto) object;
                CreateOrderResultEvent createOrderResultEvent = new CreateOrderResultEvent();
                createOrderResultEvent.id = mTaskId;
                // data is set only when isReqSucc returns true and a body is present; in every
                // other success case the event is still posted, with data left as
                // CreateOrderResultEvent initialises it.
                if (isReqSucc(dto, createOrderResultEvent) && dto.getBody() != null) {
                    createOrderResultEvent.data = dto.getBody().getOrder_id();
                }
                EventBus.getDefault().post(createOrderResultEvent);
            }
        });
        try {
            // For addressId a1 and two cart entries with counts 2 and 1, the body holds address_id
            // a1 and a products array of two objects in list order, with buy_count 2 and 1 and
            // each entry's getId() as product_id.
            JSONObject requestBody = new JSONObject();
            requestBody.put("address_id", addressId);
            JSONArray jsonArray = new JSONArray();
            JSONObject item;
            // Entries are neither merged nor filtered: two entries with the same id become two
            // array items, and an empty list sends an empty products array.
            for (ShoppingCartGoodsEntity goodsEntity : list) {
                item = new JSONObject();
                item.put("product_id", goodsEntity.getId());
                item.put("buy_count", goodsEntity.getCount());
                jsonArray.put(item);
            }
            requestBody.put("products", jsonArray);
            request.setJsonBody(requestBody);
        } catch (Exception e) {
        }

        request.setResultClass(CreateOrderDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * Finished-order items and waiting-to-rate items both arrive as OrderGoodsListEvent, so a
     * subscriber can only tell them apart by comparing event.id with the id each call returns.
     */
    public static int getAftermarketGoodsList(int page){
        return getOrderGoodsList(getPageUrl("https://api.shop.example/orders/items/finished", page));
    }
    public static int getOrderDetail(final String orderId){
        // The order id becomes a path segment: orderId 42 gives .../orders/42/details, and a null
        // id is formatted as the text null.
        String url = String.format("https://api.shop.example/orders/%s/details", orderId);
        FormRequest request = new FormRequest(url,
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderDetailEvent event = new OrderDetailEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                OrderDetailDto dto = (OrderDetailDto) object;
                OrderDetailEvent event = new OrderDetailEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    // data is the whole response body, set only when isReqSucc accepts the DTO and
                    // the body is non-null.
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(OrderDetailDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * Takes a complete URL so the paged item-list methods can share one request and event path; on
     * success data is the body's product list, not the body itself.
     */
    public static int getOrderGoodsList(String url) {
        FormRequest request = new FormRequest(url,
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderGoodsListEvent orderGoodsListEvent = new OrderGoodsListEvent();
                orderGoodsListEvent.id = mTaskId;
                orderGoodsListEvent.state = DataEvent.FAIL;
                EventBus.getDefault().post(orderGoodsListEvent);
            }

            @Override
            public void success(Object object) {
                OrderGoodsListDto dto = (OrderGoodsListDto) object;
                OrderGoodsListEvent orderGoodsListEvent = new OrderGoodsListEvent();
                orderGoodsListEvent.id = mTaskId;
                if (isReqSucc(dto, orderGoodsListEvent) && dto.getBody() != null) {
                    orderGoodsListEvent.data = dto.getBody().getProducts();
                }
                EventBus.getDefault().post(orderGoodsListEvent);
            }
        });
        request.setResultClass(OrderGoodsListDto.class);
        return mXrkService.addRequest(request);
    }

    public static int getOrderList(int status) {
        // status is appended as it is, so status 2 gives .../orders/list?status=2; nothing here
        // checks its range.
        String url = "https://api.shop.example/orders/list?status=" + status;
        FormRequest request = new FormRequest(url,
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderListEvent event = new OrderListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                OrderListDto dto = (OrderListDto) object;
                OrderListEvent event = new OrderListEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(OrderListDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * Same request and OrderListEvent handling as getOrderList(int); only the URL differs, with
     * page applied by getPageUrl to the status URL.
     */
    public static int getOrderList(int status, int page) {
        String url = "https://api.shop.example/orders/list?status=" + status;
        url = getPageUrl(url, page);
        FormRequest request = new FormRequest(url,
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderListEvent event = new OrderListEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                OrderListDto dto = (OrderListDto) object;
                OrderListEvent event = new OrderListEvent();
                event.id = mTaskId;
                if (isReqSucc(dto, event) && dto.getBody() != null) {
                    event.data = dto.getBody();
                }
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(OrderListDto.class);
        return mXrkService.addRequest(request);
    }

    /**
     * Returns nothing, so the task id from addRequest is dropped and a subscriber has no id of its
     * own to compare with event.id.
     */
    public static void getOrderStatusCount() {
        FormRequest request = new FormRequest("https://api.shop.example/orders/stat",
                HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                Logger.logInfo(TAG, "getOrderStatusCount  " + error);
                OrderStatusCountEvent event = new OrderStatusCountEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                OrderStatusCountDto orderStatusCountDto = (OrderStatusCountDto) object;
                Logger.logInfo(TAG, "getOrderStatusCount  " + object);
                OrderStatusCountEvent event = new OrderStatusCountEvent();
                event.id = mTaskId;
                // A server-side error code in the response is reported as state 3.
                isReqSucc(orderStatusCountDto, event);
                // data is assigned whether or not isReqSucc accepted the DTO, unlike the list and
                // detail handlers, so subscribers should check state before reading it.
                event.data = orderStatusCountDto.getBody();
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(OrderStatusCountDto.class);
        mXrkService.addRequest(request);
    }

    /**
     * Same path as getAftermarketGoodsList, against the waiting_rate items endpoint.
     */
    public static int getWaiteRateGoodsList(int page){
        return getOrderGoodsList(getPageUrl("https://api.shop.example/orders/items/waiting_rate", page));
    }

    /**
     * Posts order_id to the finish endpoint; the result shares OrderStatusResultEvent with
     * setPayOrderStatu, so subscribers separate the two by event.id, with event.data naming the
     * order on success responses.
     */
    public static int setFinishOrderStatu(final String orderId) {
        FormRequest request = new FormRequest("https://api.shop.example/orders/finish",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderStatusResultEvent event = new OrderStatusResultEvent();
                event.id = mTaskId;
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                NULLDto dto = (NULLDto) object;
                OrderStatusResultEvent event = new OrderStatusResultEvent();
                event.id = mTaskId;
                event.data = orderId;
                isReqSucc(dto, event);
                EventBus.getDefault().post(event);
            }
        });
        request.setResultClass(NULLDto.class);
        request.addParam("order_id", orderId);
        return mXrkService.addRequest(request);
    }
    /**
     * Same shape as setFinishOrderStatu but against the pay endpoint; order is the order id, sent
     * as the order_id form parameter.
     */
    public static int setPayOrderStatu(final String order) {
        FormRequest o = new FormRequest("https://api.shop.example/orders/pay",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void fail(HttpError error) {
                OrderStatusResultEvent event = new OrderStatusResultEvent();
                event.id = mTaskId;
                event.state = 3;
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(Object object) {
                NULLDto data = (NULLDto) object;
                OrderStatusResultEvent event = new OrderStatusResultEvent();
                event.id = mTaskId;
                // As in cancelOrder, the id is attached before isReqSucc, so rejected responses
                // still identify the order.
                event.data = order;
                isReqSucc(data, event);
                EventBus.getDefault().post(event);
            }
        });
        o.setResultClass(NULLDto.class);
        o.addParam("order_id", order);
        return mXrkService.addRequest(o);
    }
}
