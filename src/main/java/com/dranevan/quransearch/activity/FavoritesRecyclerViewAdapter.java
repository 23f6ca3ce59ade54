/*
 * RecyclerView adapter that shows the subject and date of each FavoriteModel in a list it shares
 * with the caller. Swipe dismissal, delivered through ItemTouchHelperAdapter, removes the entry
 * from the favs table and from the list, then shows a toast. The toast uses the context captured
 * in onCreateViewHolder, so dismissal relies on at least one holder having been created first.
 */
package com.dranevan.quransearch.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.dbaccess.DataBaseHelper;
import com.dranevan.quransearch.nodeconstruct.FavoriteModel;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;

import java.util.List;

public class FavoritesRecyclerViewAdapter
        extends RecyclerView.Adapter<FavoritesRecyclerViewAdapter.ListItemViewHolder> implements ItemTouchHelperAdapter{

    public List<FavoriteModel> items;
    private SparseBooleanArray selectedItems;

    private Context ctx;

    /**
     * Holds the caller's list by reference rather than copying it, so updateList and dismissals
     * change that same list.
     */
    FavoritesRecyclerViewAdapter(List<FavoriteModel> modelData) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }

        items = modelData;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public FavoritesRecyclerViewAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ctx = viewGroup.getContext();
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.favourites_items_layout, viewGroup, false);
        return new FavoritesRecyclerViewAdapter.ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        FavoriteModel model = items.get(position);

        viewHolder.subject.setText(String.valueOf(model.getSubject()));
        viewHolder.datum.setText(String.valueOf(model.getDate()));
        // Activated state comes from selectedItems by position, defaulting to false for positions
        // never marked.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));

    }

    @Override
    public void onItemDismiss(int position) {
        // Deletes from the database by familyname before removing from the list, while the
        // position still points at the right model.
        String s = items.get(position).getFamilyname();
        deleteTitle(s);
        items.remove(position);
        notifyItemRemoved(position);

        //Toast message to let know it's been deleted
        CharSequence text = "Deleted from favorites";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(ctx, text, duration);
        toast.show();
    }

    /**
     * Empties and refills the shared list, then redraws every row.
     */
    public void updateList(List<FavoriteModel> newlist) {
        items.clear();
        items.addAll(newlist);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //Delete selected entry in database
    public boolean deleteTitle(String name) {

        DataBaseHelper dbh1 = NodeCollection.getInstance().getFavoritesDbHelper();

        SQLiteDatabase _db1 = dbh1.openDataBase();
        // The LIMIT 1 subquery removes only one row when several share the same familyname.
        String where = "rowid=(SELECT rowid FROM favs WHERE familyname=? LIMIT 1)";
        // Returns true when at least one row was deleted.
        boolean deleted = _db1.delete("favs", where, new String[]{name}) > 0;
        _db1.close();
        return deleted;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView subject;
        TextView datum;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            subject = (TextView) itemView.findViewById(R.id.txt_subject);
            datum = (TextView) itemView.findViewById(R.id.txt_datum);
        }
    }
}
