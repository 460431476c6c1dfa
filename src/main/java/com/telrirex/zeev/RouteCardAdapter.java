/*
 * RecyclerView adapter that shows one card per route file, with the file name without its
 * extension, a summary from RouteManager.infoRoute and the last-modified time. The load button
 * asks for confirmation and then passes REQUEST_ROUTE_LOAD_FROM_FILE and the card position to the
 * host through LoadRouteAdapterCallback. The delete button asks for confirmation and then deletes
 * the file and removes it from the adapter's own list. The context given to the constructor must
 * implement that callback.
 */
package com.telrirex.zeev;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telrirex.zeev.data.RouteManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteCardAdapter extends RecyclerView.Adapter<RouteCardAdapter.CardViewHolder> {
    private Context mContext;

    /**
     * The adapter keeps its own copy of the caller's list, so removing a card does not change the
     * caller's list.
     */
    private ArrayList<File> fileList;
    /**
     * Package-visible so the host can match it against the request code it receives in
     * onMethodCallback.
     */
    static final int REQUEST_ROUTE_LOAD_FROM_FILE = 51;
    private static final int REQUEST_ROUTE_LOAD_NOT_FOUND = 52;
    private static final int REQUEST_ROUTE_LOAD_DELETE = 53;
    private LoadRouteAdapterCallback adapterCallback;

    public RouteCardAdapter(Context context, List<File> files, Activity activity){
        mContext = context;
        fileList = new ArrayList<>(files);
        try {
            // Fails at construction with a clear message when the context cannot receive load
            // requests, rather than failing later on the first load.
            adapterCallback = (LoadRouteAdapterCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.load_route_card_item, parent, false);
        return new CardViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        final File currentItem = fileList.get(position);
        holder.bindData(currentItem, mContext);
        // Listeners are set again on every bind, so a recycled holder always acts on its current
        // card. The handlers read holder.getAdapterPosition() instead of the bound position.
        holder.loadButton.setOnClickListener(view -> loadItem(position,holder));
        holder.deleteButton.setOnClickListener(view -> deleteItem(position,holder));

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter without files shows no cards.
        return fileList != null ? fileList.size() : 0;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MaterialCardView cardView;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public ImageButton loadButton;
        public ImageButton deleteButton;
        private Context mContext;

        public CardViewHolder(Context context, View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_route);
            titleTextView = itemView.findViewById(R.id.route_card_title);
            subTitleTextView = itemView.findViewById(R.id.card_subtitle);
            loadButton = itemView.findViewById(R.id.card_load);
            deleteButton = itemView.findViewById(R.id.card_delete);

            mContext = context;
            // Taps on the card itself go to the empty onClick below, so only the load and delete
            // buttons act.
            itemView.setOnClickListener(this);
        }

        public void bindData(File routeFile, Context context){
            RouteManager routeManager = new RouteManager(mContext);

            String name = routeFile.getName();
            String info = routeManager.infoRoute(routeFile.getAbsolutePath());
            String shortName = name;
            // Cuts the name at the last dot only, so "trip.v2.csv" becomes "trip.v2", and a name
            // without a dot is shown whole.
            if(name.contains(".")) shortName = name.substring(0,name.lastIndexOf('.'));
            // Day-first date followed by a 24-hour time with seconds, taken from the file's
            // last-modified time.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date resultDate = new Date(routeFile.lastModified());

            titleTextView.setText(shortName); //Title
            // Puts the route summary on the first line and the modified time on the second, after
            // a leading space.
            String subTitle = info+"\n " + sdf.format(resultDate);
            subTitleTextView.setText(subTitle); //Subtitle
            subTitleTextView.setTextColor(Color.argb(255, 142, 159, 195));

        }

        @Override
        public void onClick(View view) {

        }
    }

    public void loadItem(int itemPosition, CardViewHolder holder){
        // The position is taken when the button is tapped and captured for the dialog. If the list
        // changes while the dialog is open, it may point to a different file.
        final int position = holder.getAdapterPosition();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.route_load_confirm));
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // The host receives a position in this adapter's list and has to look up the
                    // file from that position.
                    adapterCallback.onMethodCallback(REQUEST_ROUTE_LOAD_FROM_FILE, position);
                } catch ( ClassCastException cce ) {
                    throw new ClassCastException("Error calling MainActivity from Adapter");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
        // Runs as soon as the dialog opens, not after the user answers, and redraws every card.
        notifyDataSetChanged();
    }

    public void deleteItem(int itemPosition, CardViewHolder holder){
        // Can be NO_POSITION (-1) if the card is being laid out or removed. The range check in the
        // dialog covers that case.
        final int position = holder.getAdapterPosition();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.route_delete_confirm));
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Guards against a list that shrank while the dialog was open, and against a card
                // tapped while it had no position (NO_POSITION, -1).
                if(fileList.isEmpty()) return;
                if(position >= 0 && position < fileList.size()) {
                    File file = fileList.get(position);
                    file.delete();
                    // List.remove(Object) removes the first File equal to the one at this
                    // position, which here is the entry just deleted.
                    fileList.remove(fileList.get(position));
                    // Notifies only this one removal, so the cards after it slide up and take
                    // positions one lower.
                    notifyItemRemoved(position);
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the activity that hosts the list. requestCode tells which action was
     * confirmed, and position indexes the adapter's list.
     */
    public interface LoadRouteAdapterCallback {
        void onMethodCallback(int requestCode, int position);
    }


}
