package com.telrirex.zeev;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telrirex.zeev.data.AddressInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handle the interaction with the list of entries contained in the session.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private List<AddressInfo> addrList;
    private LayoutInflater inflater;
    private Activity myActivity;
    private List<Uri> imagePathList;
    private AdapterCallback adapterCallback;

    /**
     * The values below are the method ids passed to AdapterCallback.onMethodCallback and must stay
     * distinct; 37 is also the activity request code in editItem.
     */
    static final int REQUEST_CORRECT_ADDRESS_CODE = 37;
    static final int REQUEST_DELETE_ONE_ENTRY = 39;
    static final int REQUEST_SET_DONE_ONE_ENTRY = 40;
    static final int REQUEST_SET_NOT_DONE_ONE_ENTRY = 41;
    static final int REQUEST_NAV = 42;
    static final int REQUEST_ZOOM = 43;
    static final int REQUEST_GO_TO_POSITION = 45;
    static final int REQUEST_CONTACT = 46;

    private Context mContext;

    /**
     * Constructor
     *
     * @param ctx context, which must implement AdapterCallback
     * @param addresses List of the entries inside the session
     * @param activity activity used to start the detail activity
     * @param files images associated with the entries
     */
    public CardAdapter(Context ctx, List<AddressInfo> addresses, Activity activity, List<Uri> files) {

        mContext = ctx;
        addrList = addresses;
        myActivity = activity;
        imagePathList = files;

        inflater = LayoutInflater.from(ctx);
        try {
            // ctx must implement AdapterCallback; every action below reports to it, so a wrong
            // context fails here at construction time.
            adapterCallback = ((AdapterCallback) ctx);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Receives one of the REQUEST_* ids and the list index it refers to.
     */
    public interface AdapterCallback {
        void onMethodCallback(int method, int position);
    }

    /**
     * Swap two items inside the list
     *
     * @param firstPosition
     * @param secondPosition
     */
    public void swap(int firstPosition, int secondPosition) {

        // Out-of-range positions are ignored without notifying.
        if (firstPosition < addrList.size() && secondPosition < addrList.size() && firstPosition >= 0 && secondPosition >= 0) {
            Collections.swap(addrList, firstPosition, secondPosition);
            notifyItemMoved(firstPosition, secondPosition);
        }
    }

    /**
     * Remove an entry inside the session
     *
     * @param position
     */
    public void remove(int position) {
        // No bounds check: an invalid position makes List.remove throw IndexOutOfBoundsException.
        addrList.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        return new CardViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CardViewHolder holder, final int position) {

        // Listeners below read the holder's current adapter position when tapped, so a card moved
        // or shifted since it was bound acts on the entry it now shows.
        final int pos = position;

        // Bind the view with the item
        holder.bindData(addrList.get(position), mContext);

        // Check that is forming OK the text for icon, title and subtitle
        if (addrList.size() > position && !addrList.isEmpty()) {

            AddressInfo curr = addrList.get(position);
            //Check if there isn't anything wrong
            if (!curr.getSuggestedAddress().isEmpty() && !curr.getSuggestedAddress().equals("NO_DEST_INFO_BLOCK")) {

                // Any theme other than "light" (ignoring case), including the "dark" default, gets
                // the dark grey card.
                String theme = PreferenceManager.getDefaultSharedPreferences(mContext).getString("theme", "dark");

                if (!theme.toLowerCase().equals("light"))
                    holder.itemView.setBackgroundColor(Color.argb(255, 66, 66, 66));
                else
                    holder.itemView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                // Set on every bind, as a card that was red for an invalid entry keeps its white title.
                holder.titleTextView.setTextColor(theme.toLowerCase().equals("light") ? Color.BLACK : Color.WHITE);

                String title = curr.getSuggestedAddress();

                // '+' characters in the address are shown as spaces.
                title = title.replace('+', ' ');
                holder.subTitleTextView.setText(curr.getTimeToWaypoint());
                holder.titleTextView.setText(title);

                // Update icon
                holder.optimizedNumber.setText("?");
                // An empty value or 999 leaves the "?" placeholder. Any other non-empty value must
                // parse as an integer, or Integer.parseInt throws NumberFormatException; e.g. "7"
                // or "12" is shown as is.
                if (!curr.getOptimizedPosition().equals("") && Integer.parseInt(curr.getOptimizedPosition()) != 999) {
                    if(Integer.parseInt(curr.getOptimizedPosition()) <= 9){
                        holder.optimizedNumber.setText(curr.getOptimizedPosition());
                    } else if(Integer.parseInt(curr.getOptimizedPosition()) >= 10 && Integer.parseInt(curr.getOptimizedPosition()) <= 99){
                        holder.optimizedNumber.setText(curr.getOptimizedPosition());
                    } else if(Integer.parseInt(curr.getOptimizedPosition()) >= 100){
                        holder.optimizedNumber.setText(curr.getOptimizedPosition());
                    }
                }

                // Update the timer_icon
                 if (curr.getStart_time().equals(" ") || curr.getEnd_time().equals(" ") ||
                         (curr.getStart_time().equals(mContext.getResources().getString(R.string.type_activity_detail_start_arrival_time_hint)) &&
                         curr.getEnd_time().equals(mContext.getResources().getString(R.string.type_activity_detail_end_arrival_time_hint)))) {
                    holder.timer_icon.setImageResource(R.drawable.ic_timer);
                } else {
                    holder.timer_icon.setImageResource(R.drawable.ic_add_alarm_yellow);
                }

                // Update the wait_time
                if (curr.getWait_time().equals(" ") || curr.getWait_time().isEmpty()) {
                    holder.wait_icon.setVisibility(View.GONE);
                    holder.waitTextView.setVisibility(View.GONE);
                } else {
                    // The wait time is shown in minutes, e.g. "15" becomes "15m". A single space
                    // or empty value hides both wait views.
                    holder.waitTextView.setText(curr.getWait_time() + "m");
                    holder.wait_icon.setVisibility(View.VISIBLE);
                    holder.waitTextView.setVisibility(View.VISIBLE);
                }

                // Update notes
                if (curr.getNotes().equals("") || curr.getNotes().isEmpty()) {

                    holder.noteTextView.setVisibility(View.GONE);
                    holder.note_icon.setVisibility(View.GONE);
                } else {
                    holder.noteTextView.setText(curr.getNotes());
                    holder.noteTextView.setVisibility(View.VISIBLE);
                    holder.note_icon.setVisibility(View.VISIBLE);
                }

            } else { //detect problem in the list and indicates it to the user
                holder.optimizedNumber.setText("?");
                holder.itemView.setBackgroundColor(Color.argb(255, 184, 15, 10));
                holder.titleTextView.setText(mContext.getResources().getString(R.string.correct));
                holder.titleTextView.setTextColor(Color.rgb(255, 255, 255));
            }

            // Update the icon if is still visited or not ( green to indicate that is visited)
            if (curr.isVisited()) {
                Drawable drawable = mContext.getDrawable(R.drawable.ic_beenhere_40dp);
                holder.buttonDone.setImageDrawable(drawable);
                holder.optimizedNumber.setTextColor(Color.argb(255, 102, 255, 102));
                holder.marker_icon.setImageResource(R.drawable.ic_radio_button_visited_green_24dp);
            } else {
                Drawable drawable = mContext.getDrawable(R.drawable.ic_beenhere_black_40dp);
                holder.buttonDone.setImageDrawable(drawable);

                holder.optimizedNumber.setTextColor(Color.argb(255, 158, 165, 185));
                holder.marker_icon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }

            // Manage the icon to make the call for the entry if is possible
            if (curr.getPhone().isEmpty()) {
                holder.buttonPhone.setVisibility(View.GONE);
            } else {
                holder.buttonPhone.setVisibility(View.VISIBLE);
            }


        }


        // Setup the click listener
        holder.itemView.setOnLongClickListener(view -> zoomOnItem(holder.getAdapterPosition()));
        // This replaces the empty listener the holder set on itemView in its constructor.
        holder.itemView.setOnClickListener(v -> editItem(holder.getAdapterPosition()));
        // The bind-time position is passed along, but removeItem reads the holder's own position
        // instead.
        holder.removeButton.setOnClickListener(v -> removeItem(pos, holder));
        holder.buttonDone.setOnClickListener(v -> visitedItem(holder.getAdapterPosition(), holder));
        holder.buttonNav.setOnClickListener(v -> navigateItem(holder.getAdapterPosition()));
        holder.buttonPhone.setOnClickListener(v -> callItem(holder.getAdapterPosition()));

    }


    private List<AddressInfo> filteredAddresses = new ArrayList<>();

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<AddressInfo> searchedAddress = new ArrayList<>();

                // Matching is a case-insensitive substring test on the suggested address.
                if (charString.isEmpty()) {
                    filteredAddresses = addrList;
                } else {
                    // filter the addresses by the search text
                    for (AddressInfo e : addrList) {
                        if (e.getSuggestedAddress().toLowerCase().contains(charString.toLowerCase())) {
                            searchedAddress.add(e);
                        }
                    }
                    filteredAddresses = searchedAddress;
                }

                FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredAddresses;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // This only scrolls to the first match through REQUEST_GO_TO_POSITION; the adapter
                // keeps showing the full addrList. On an empty query the result is addrList
                // itself, not a copy.
                filteredAddresses = (ArrayList<AddressInfo>) filterResults.values;
                // move to the first entry matching the search
                if (filteredAddresses.size()!=0 && addrList.contains(filteredAddresses.get(0))){
                    int position = addrList.indexOf(filteredAddresses.get(0));
                    adapterCallback.onMethodCallback(REQUEST_GO_TO_POSITION, position);
                }
            }
        };
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if (addrList != null)
            return addrList.size();
        else
            return 0;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView, subTitleTextView, noteTextView, waitTextView;
        public MaterialCardView cardView;
        public ImageButton removeButton;
        public MaterialButton buttonNav;
        public ImageButton buttonPhone;
        public TextView optimizedNumber;
        public ImageButton buttonDone;
        public ImageView timer_icon, marker_icon, wait_icon, note_icon;
        private AddressInfo currentAddressInfo;
        private Context mContext;

        public CardViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            titleTextView = itemView.findViewById(R.id.card_title);
            subTitleTextView = itemView.findViewById(R.id.card_subtitle);
            waitTextView = itemView.findViewById(R.id.card_wait);
            noteTextView = itemView.findViewById(R.id.card_notes);
            // A marquee only scrolls on a single-line view that is selected, so all three calls
            // are needed for long notes to scroll.
            noteTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noteTextView.setSingleLine(true);
            noteTextView.setSelected(true);
            removeButton = itemView.findViewById(R.id.card_delete);
            buttonDone = itemView.findViewById(R.id.card_done);
            buttonPhone = itemView.findViewById(R.id.phone_icon);
            buttonNav = itemView.findViewById(R.id.nav);
            optimizedNumber = itemView.findViewById(R.id.optimized_number);
            marker_icon = itemView.findViewById(R.id.marker_icon);
            timer_icon = itemView.findViewById(R.id.timer_icon);
            wait_icon = itemView.findViewById(R.id.wait_icon);
            note_icon = itemView.findViewById(R.id.note_icon);

            mContext = context;

            itemView.setOnClickListener(this);
        }

        public void bindData(AddressInfo currentAdr, Context mContext) {
            titleTextView.setText(currentAdr.getSuggestedAddress());
            subTitleTextView.setText(currentAdr.getTimeToWaypoint());
            // Keeps the entry last bound to this holder.
            currentAddressInfo = currentAdr;
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void addItem(AddressInfo currentAddr) {
        addrList.add(currentAddr);
        // Appends at the end and redraws every card.
        notifyDataSetChanged();
    }


    /**
     * Ask for confirmation, then remove the item in the chosen position and update the session
     *
     * @param pos
     * @param entry
     */
    public void removeItem(int pos, final CardViewHolder entry) {

        // Unlike the other handlers, this reads the holder's position at click time. NO_POSITION
        // means the card is no longer laid out, so no dialog is shown.
        final int position = entry.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);

            builder.setMessage(mContext.getResources().getString(R.string.route_delete_confirm));

            builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The list is not changed here; the entry at this position is passed on
                    // through REQUEST_DELETE_ONE_ENTRY, and the removal is notified once the list
                    // has shrunk.
                    try {
                        adapterCallback.onMethodCallback(REQUEST_DELETE_ONE_ENTRY, position);
                    } catch (ClassCastException e) {
                        throw new ClassCastException("Error calling MainActivity from Adapter");
                    }
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount());
                }
            });

            builder.setNegativeButton(mContext.getResources().getString(R.string.followno_entries), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
            notifyDataSetChanged();
        }
    }

    /**
     * Call the phone number associated with the chosen entry
     *
     * @param position
     */
    public void callItem(int position) {

        // Forwards only when the entry has a phone number, matching the phone button being hidden
        // otherwise.
        if (position != RecyclerView.NO_POSITION && !addrList.get(position).getPhone().isEmpty()) {
            try {
                adapterCallback.onMethodCallback(REQUEST_CONTACT, position);
            } catch (ClassCastException e) {
                throw new ClassCastException("Error calling MainActivity from Adapter");
            }
        }
    }

    /**
     * Toggle the visited state of the chosen entry
     *
     * @param position
     * @param entry
     */
    public void visitedItem(int position, final CardViewHolder entry) {

        if (position!=RecyclerView.NO_POSITION) {

            AddressInfo curr = addrList.get(position);

            // The flag is flipped on the entry first, then the callback is told the new state:
            // SET_NOT_DONE after clearing it, SET_DONE after setting it.
            if (curr.isVisited()) {
                curr.setVisited(false);
                try {
                    adapterCallback.onMethodCallback(REQUEST_SET_NOT_DONE_ONE_ENTRY, position);
                } catch (ClassCastException e) {
                    throw new ClassCastException("Error calling MainActivity from Adapter");
                }
            } else {
                curr.setVisited(true);
                try {
                    adapterCallback.onMethodCallback(REQUEST_SET_DONE_ONE_ENTRY, position);
                } catch (ClassCastException e) {
                    throw new ClassCastException("Error calling MainActivity from Adapter");
                }
            }

        }
    }

    /**
     * Open the chosen entry to correct or modify it
     *
     * @param position
     * @return true if the detail activity was started
     */
    public boolean editItem(int position) {

        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        // Returns before anything is started when the position is NO_POSITION or past the end of
        // the list, which also covers an empty list.
        if (position == RecyclerView.NO_POSITION || position >= addrList.size() || addrList.size() == 0) {
            return false;
        }
        AddressInfo curr = addrList.get(position);
        int imgPos = curr.getDocPosition();
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //AGGIUNGO TUTTO
        intent.putExtra("addr_extracted", addrList.get(position).getSuggestedAddress());
        intent.putExtra("addr_notes", addrList.get(position).getNotes());
        intent.putExtra("addr_phone", addrList.get(position).getPhone());
        //SETTO I TEMPI D'ARRIVO
        intent.putExtra("start_time", addrList.get(position).getStart_time());
        intent.putExtra("end_time", addrList.get(position).getEnd_time());
        //SETTO IL TEMPO DI ATTESA
        intent.putExtra("wait_time", addrList.get(position).getWait_time());
        //SETTO LA POSIZIONE DELL'ENTRY
        intent.putExtra("result_pos", position);

        //IMMAGINE ASSOCIATA ALL'ENTRY (SE PRESENTE)
        if (imgPos != 99 && imgPos != -1) {
            if (imagePathList != null && imagePathList.size() > imgPos) {

                intent.putExtra("blist", imagePathList.get(imgPos).toString());
                intent.putExtra("pos", imgPos);
            }
        }
        // The result comes back to myActivity with request code 37 (REQUEST_CORRECT_ADDRESS_CODE),
        // with "result_pos" identifying the entry.
        ActivityCompat.startActivityForResult(myActivity, intent, REQUEST_CORRECT_ADDRESS_CODE, null);
        return true;
    }

    /**
     * Open the chosen entry to navigate it
     *
     * @param position
     */
    public void navigateItem(int position) {
        if (position != RecyclerView.NO_POSITION) {
            adapterCallback.onMethodCallback(REQUEST_NAV, position);
        }
    }

    /**
     * Zoom on the chosen entry
     *
     * @param position
     * @return always true, the long click is consumed
     */
    public boolean zoomOnItem(int position) {
        if (position != RecyclerView.NO_POSITION) {

            adapterCallback.onMethodCallback(REQUEST_ZOOM, position);
        }
        // Returns true even for NO_POSITION, so the long click is always consumed and no click
        // follows it.
        return true;
    }

    /**
     * Substitute an entry with a new one, in specific is used after changing the entry data inside the detail activity
     *
     * @param position
     * @param newAddr
     */
    public void changeItem(int position, AddressInfo newAddr) {
        // Out-of-range positions leave the list unchanged.
        if (position >= 0 && position < addrList.size()) {
            addrList.set(position, newAddr);
            notifyDataSetChanged();
        }
        return;
    }

    public void updateIcon(int pos, CardViewHolder entry) {
        // Check that is forming OK the text for icon, title and subtitle
        if (addrList.size() > pos && !addrList.isEmpty()) {

            AddressInfo currAddr = addrList.get(pos);
            // This uses a stricter rule than onBindViewHolder: the plain timer icon only when both
            // times are a single space.
            if (currAddr.getStart_time().equals(" ") && currAddr.getEnd_time().equals(" ")) {
                entry.timer_icon.setImageResource(R.drawable.ic_timer);
            } else {
                entry.timer_icon.setImageResource(R.drawable.ic_add_alarm_yellow);
            }
            notifyDataSetChanged();
        }
    }
}
