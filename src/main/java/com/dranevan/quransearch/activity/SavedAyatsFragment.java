/*
 * Shows saved favorites read from a SQLite table in a list where swiping an item removes it, and
 * reloads them each time the tab becomes visible. onCreateView builds the adapter from
 * getFavoritesFromDB and attaches the swipe handling. setUserVisibleHint later passes a fresh
 * query result to that same adapter. The adapter field stays null until onCreateView runs, so
 * refreshes requested before then are skipped.
 */
package com.dranevan.quransearch.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.nodeconstruct.FavoriteModel;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;

import java.util.ArrayList;
import java.util.List;

public class SavedAyatsFragment extends Fragment {
    /**
     * The fragment argument representing the page number for a
     * fragment.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Stores the page number in the argument bundle under ARG_PAGE before the fragment is
     * returned.
     */
    public static SavedAyatsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        SavedAyatsFragment fragment = new SavedAyatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by onCreateView, the swipe callback and setUserVisibleHint; it is null until the view
     * has been created.
     */
    private FavoritesRecyclerViewAdapter favoritesAdapter = null;

    public SavedAyatsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_ayats, container, false);

        favoritesAdapter = new FavoritesRecyclerViewAdapter(getFavoritesFromDB());

        RecyclerView favoritesView = (RecyclerView) rootView.findViewById(R.id.favlist);
        favoritesView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        favoritesView.setAdapter(favoritesAdapter);

        //Swiping a favorite deletes it
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // The drag flags are 0 and this returns false, so items cannot be reordered; only left
            // or right swipes act.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Hands the holder's current adapter position to the adapter, which carries out
                // the removal.
                favoritesAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(favoritesView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Reload the favorites each time the tab is shown
        if (isVisibleToUser && favoritesAdapter != null) {
            favoritesAdapter.updateList(getFavoritesFromDB());
        }
    }

    private List<FavoriteModel> getFavoritesFromDB() {

        List<FavoriteModel> favorites = new ArrayList<>();

        // Opens the database on every call, so each refresh reads the current rows. Each row's
        // three text columns become one FavoriteModel in cursor order, and an empty table gives an
        // empty list.
        SQLiteDatabase _db = NodeCollection.getInstance().getFavoritesDbHelper().openDataBase();
        Cursor cursor = _db.rawQuery("SELECT familyname, member, datum FROM favs", null);
        while (cursor.moveToNext()) {
            favorites.add(new FavoriteModel(cursor.getString(cursor.getColumnIndex("familyname")),
                    cursor.getString(cursor.getColumnIndex("member")),
                    cursor.getString(cursor.getColumnIndex("datum"))));
        }
        // The cursor is closed before its database.
        cursor.close();
        _db.close();

        return favorites;
    }
}
