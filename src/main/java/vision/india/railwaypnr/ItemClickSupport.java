/*
 * Routes clicks on RecyclerView rows to one item listener that receives the adapter position.
 * attach stores the helper in the RecyclerView's tag, so repeated calls for the same view reuse
 * one instance and one child-attach listener. A child gets the internal click handler when it is
 * attached to the window, and only if an item listener is set at that moment; rows already on
 * screen when setOnItemClickListener is called stay unbound until they re-attach.
 */
package vision.india.railwaypnr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import vision.com.railwaypnr.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.ad_inter_recycle_view, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport attach(RecyclerView view) {
        // The tag slot acts as the per-view registry; a null tag means no helper exists yet, and
        // the constructor registers a new one.
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.ad_inter_recycle_view);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    private View.OnClickListener internalClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
                // pending updates, and that value is passed on unchanged.
                onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View view);
    }

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The listener's return value is passed back to the view, where true marks the
                // long click as consumed.
                return onItemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onItemClickListener != null) {
                view.setOnClickListener(internalClickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

}
