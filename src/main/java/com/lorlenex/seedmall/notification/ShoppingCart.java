package com.lorlenex.seedmall.notification;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.ShoppingcartGoodsChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart, held in memory for the life of the app. Every change posts a
 * ShoppingcartGoodsChangeEvent so the cart screen shows it.
 */
public class ShoppingCart {
    private static ShoppingCart instance;
    /**
     * Only getInstance is synchronized. Changes to this list from different threads aren't
     * guarded.
     */
    private List<ShoppingCartGoodsEntity> goodsList = new ArrayList<>();

    public static synchronized ShoppingCart getInstance() {
        if (instance == null) {
            instance = new ShoppingCart();
        }
        return instance;
    }

    private ShoppingCartGoodsEntity findGoods(String goodsId) {
        for (ShoppingCartGoodsEntity goods : goodsList) {
            // Goods match by id only; an entity with a null id throws here.
            if (goods.getId().equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    private void notifyChanged() {
        EventBus.getDefault().post(new ShoppingcartGoodsChangeEvent());
    }

    public List<ShoppingCartGoodsEntity> getGoodsList() {
        // A copy, so callers can't change the cart's list. The entities are shared, and changing
        // them directly posts no event.
        return new ArrayList<>(goodsList);
    }

    public List<ShoppingCartGoodsEntity> getSelectedGoods() {
        List<ShoppingCartGoodsEntity> selected = new ArrayList<>();
        for (ShoppingCartGoodsEntity goods : goodsList) {
            if (goods.isHasSelected()) {
                selected.add(goods);
            }
        }
        return selected;
    }

    /**
     * Goods already in the cart get the added count on top of theirs and the added selection.
     */
    public void addGoods(ShoppingCartGoodsEntity goods) {
        ShoppingCartGoodsEntity existing = findGoods(goods.getId());
        if (existing != null) {
            // The count is merged: 2 in the cart plus 3 added gives 5. The added selection
            // replaces the old one, and the added object itself is not kept.
            existing.setCount(existing.getCount() + goods.getCount());
            existing.setHasSelected(goods.isHasSelected());
        } else {
            goodsList.add(goods);
        }
        notifyChanged();
    }

    /**
     * Removes the goods with the same ids as the given ones.
     */
    public void removeGoodsList(List<ShoppingCartGoodsEntity> list) {
        // Ids not in the cart are skipped.
        for (ShoppingCartGoodsEntity goods : list) {
            ShoppingCartGoodsEntity existing = findGoods(goods.getId());
            if (existing != null) {
                goodsList.remove(existing);
            }
        }
        // Posts the change even when nothing was removed.
        notifyChanged();
    }

    public void setSelected(String goodsId, boolean selected) {
        ShoppingCartGoodsEntity goods = findGoods(goodsId);
        if (goods != null) {
            goods.setHasSelected(selected);
            // No event when the id isn't in the cart.
            notifyChanged();
        }
    }

    public void decreaseCount(String goodsId, int step) {
        // decreaseCount(id, 2) is changeCount(id, -2).
        changeCount(goodsId, -step);
    }

    /**
     * Adds step (negative to take away) to the goods' count.
     */
    public void changeCount(String goodsId, int step) {
        ShoppingCartGoodsEntity goods = findGoods(goodsId);
        if (goods != null) {
            // The step is applied as given; a count reaching 0 does not remove the goods.
            goods.setCount(goods.getCount() + step);
            notifyChanged();
        }
    }
}
