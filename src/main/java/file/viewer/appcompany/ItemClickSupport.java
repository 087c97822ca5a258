/*
 * Gives each item view of a RecyclerView one shared click listener as the view is attached, and
 * turns a click into the item's adapter position for the single registered callback. The listener
 * is set on attach rather than at bind time, so rows that are rebound or recycled keep reporting.
 * setOnItemClickListener returns the instance, so it chains after addTo.
 */
package file.viewer.appcompany;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the items of a RecyclerView, with their adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // A view being removed, or laid out before the adapter has caught up, has
                // NO_POSITION, and such clicks are dropped.
                int position = recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(recyclerView, position, v);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
