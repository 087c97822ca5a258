package file.viewer.appcompany.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scroller that lays the given views side by side, each sized through a
 * SizeCallback once the scroller knows its own size, then scrolls to one of them.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface SizeCallback {
        void onGlobalLayout();

        void getViewSize(int idx, int w, int h, int[] dims);
    }

    public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
        setHorizontalFadingEdgeEnabled(false);
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The children are measured first (to let the callback read their sizes), then given
        // the sizes the callback chooses.
        for (View child : children) {
            child.setVisibility(View.INVISIBLE);
            row.addView(child);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sizeCallback.onGlobalLayout();
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                int[] dims = new int[2];
                int scrollX = 0;
                for (int i = 0; i < children.length; i++) {
                    sizeCallback.getViewSize(i, w, h, dims);
                    children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
                    children[i].setVisibility(View.VISIBLE);
                    if (i < scrollToViewIdx) {
                        scrollX += dims[0];
                    }
                }
                final int left = scrollX;
                // A smooth scroll, so that one still running (such as a scroll asked for before
                // this first layout) ends here instead of taking the view back.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(left, 0);
                    }
                });
            }
        });
    }
}
