// Stand-in for the kankan wheel picker's text adapter base (obfuscated kankan.wheel.widget.a.b_2),
// as SelectWheelAdapter extends it. WheelView shows the item text itself, so the item layout is
// not inflated.
package kankan.wheel.widget.a;

import android.content.Context;

public abstract class b_2 {

    protected b_2(Context context, int itemResource) {
    }

    /** The number of items. */
    public abstract int a();

    /** The text of the item at index. */
    public abstract CharSequence a(int index);
}
