// Stand-in for the kankan wheel picker's WheelView: it keeps an adapter and a current index, shows
// the current item's text, and tells its changing listeners when the index changes.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends TextView {

    private b_2 adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(b_2 adapter) {
        this.adapter = adapter;
        showCurrentItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item at index; an index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        // The library's wheel can be cyclic and then wraps an out-of-range index round; this stub
        // has no cyclic mode, so it only drops the index.
        if (adapter == null || index < 0 || index >= adapter.a() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrentItem();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Only the current item is shown, whatever the count. */
    public void setVisibleItems(int count) {
    }

    private void showCurrentItem() {
        setText(adapter == null ? null : adapter.a(currentItem));
    }
}
