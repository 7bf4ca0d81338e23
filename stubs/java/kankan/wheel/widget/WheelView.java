// Stand-in for the Android-wheel library's WheelView (kankan.wheel.widget), which no registry serves: a column
// of visibleItems rows centred on the current item (empty rows past either end); a tap on a row makes it
// current, reported as a scroll (started, changed, finished). No fling or drag scrolling.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sybetix.sybetix_client.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            rebuild();
        }
    };
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // This stub clamps an out-of-range index to the nearest item (for example, 7 on a 5-item
        // adapter becomes 4), unlike the android-wheel library, which leaves the current item
        // unchanged when the wheel is not cyclic.
        int next = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        if (next == currentItem) return;
        int old = currentItem;
        currentItem = next;
        rebuild();
        for (OnWheelChangedListener l : new ArrayList<>(changedListeners)) l.onChanged(this, old, next);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View row;
            if (i >= 0 && i < adapter.getItemsCount()) {
                row = adapter.getItem(i, null, this);
                int index = i;
                row.setOnClickListener(v -> scrollTo(index));
            } else {
                row = adapter.getEmptyItem(null, this);
                if (row == null) row = new View(getContext());
            }
            row.setSelected(i == currentItem);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)); // each row an equal share of the height
        }
    }

    private void scrollTo(int index) {
        for (OnWheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollingStarted(this);
        setCurrentItem(index);
        for (OnWheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollingFinished(this);
    }
}
