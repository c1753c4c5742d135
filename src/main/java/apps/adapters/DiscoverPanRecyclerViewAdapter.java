/*
 * Shows a list of AppsItems as RecyclerView rows with name, points, description and a remotely
 * loaded image, and passes row taps to one click listener. The adapter keeps the caller's list
 * itself, so addItem and deleteItem change that list and tell the view the exact position. The
 * listener is static and shared by every instance. setOnItemClickListener must be called before
 * any row is tapped.
 */
package apps.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.data.AppsItems;

import com.talrivo.amazingtalktime.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class DiscoverPanRecyclerViewAdapter extends RecyclerView.Adapter<DiscoverPanRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<AppsItems> mDataset;
    public static Activity mActivity;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Static so the static holder class can reach it; setting it on one adapter replaces it for
     * all of them.
     */
    private static MyClickListener myClickListener;

    public void setOnItemClickListener(DiscoverPanRecyclerViewAdapter.MyClickListener myClickListener) {
        DiscoverPanRecyclerViewAdapter.myClickListener = myClickListener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView headerTextView;
        TextView points;
        TextView descriptionTextView;
        ImageView imageView;


        public DataObjectHolder(View itemView) {


            super(itemView);
            headerTextView = itemView.findViewById(R.id.txt_app_name);
            points = itemView.findViewById(R.id.txt_app_points);
            descriptionTextView = itemView.findViewById(R.id.txt_description);
            imageView = itemView.findViewById(R.id.img_app);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so it stays correct after inserts or
            // removals have shifted the row.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public DiscoverPanRecyclerViewAdapter(ArrayList<AppsItems> myDataset, Activity activity) {
        mDataset = myDataset;
        mActivity = activity;

        // The loader is a process-wide singleton, initialised with a default configuration
        // whenever an adapter is built.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

        // Disk caching avoids fetching images again while scrolling. Resetting the view clears a
        // recycled row's old image while the new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apps, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.headerTextView.setText(mDataset.get(position).getAppName());
        // Appending an empty string passes text to setText, so a numeric value shows as digits and
        // is not taken as a resource id.
        holder.points.setText(mDataset.get(position).getPoints() + "");
        holder.descriptionTextView.setText(mDataset.get(position).getDescription());

        imageLoader.displayImage(mDataset.get(position).getImageUrl(), holder.imageView, options);
    }

    public void addItem(AppsItems dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
