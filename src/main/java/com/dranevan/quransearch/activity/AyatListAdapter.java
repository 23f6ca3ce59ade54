/*
 * Backs a ListView with four parallel lists (node name, text, type code, language code) and a set
 * of positions drawn as separators. Index i in every list describes row i. getView inflates one of
 * two layouts by view type and reuses recycled views through a holder. On item rows it wires a
 * translate icon that rewrites an English row as Arabic plus English, and a bookmark icon that
 * inserts the row into the favourites table. Both go through database helpers held by the
 * NodeCollection singleton, and every mutator calls notifyDataSetChanged so the list redraws.
 */
package com.dranevan.quransearch.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.dbaccess.DataBaseHelper;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeSet;

public class AyatListAdapter extends BaseAdapter {

    private ArrayList<String> mNodename = new ArrayList<>();
    private ArrayList<String> mData = new ArrayList<>();
    private ArrayList<String> mLanguage = new ArrayList<>();
    private ArrayList<Integer> mType = new ArrayList<>();
    /**
     * Row positions that render with the separator layout; getItemViewType looks positions up
     * here, so mType plays no part in choosing a layout.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * View type ids must run from 0 to TYPE_MAX_COUNT - 1 so the ListView can keep one recycle
     * pool per layout.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private final static int TYPE_MAX_COUNT = 2;

    public AyatListAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Used for the toast shown when saving items in favs
        this.context = context;
    }

    /**
     * Appends to all four lists in step, keeping them the same length and aligned by index.
     */
    public void addItem(final String nodemane, final String nodevalue, final int nodetype, final String language) {
        mNodename.add(nodemane);
        mData.add(nodevalue);
        mType.add(nodetype);
        mLanguage.add(language);
        notifyDataSetChanged();
    }

    /**
     * Inserts the text at index, but appends the name at the end, and leaves the type and language
     * lists unchanged.
     */
    public void addItemAt(final String nodemane, final String nodevalue, final int index) {
        mNodename.add(nodemane);
        mData.add(index, nodevalue);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final String nodemane, final String nodevalue, final int nodetype, final String language) {
        mNodename.add(nodemane);
        mData.add(nodevalue);
        mType.add(nodetype);
        mLanguage.add(language);
        // Records the index of the row just added: with 3 rows present, the new separator lands at
        // size 4 - 1 = 3.
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Replaces name, text and language in place; the row's type code and separator status stay as
     * they were.
     */
    public void updateItem(final int index, final String nodemane, final String nodevalue, final String language) {
        mNodename.set(index, nodemane);
        mData.set(index, nodevalue);
        mLanguage.set(index, language);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever rows are inserted before others.
        return position;
    }

    /**
     * Returns the caller-supplied type code, which is independent of the view type used for
     * layout.
     */
    public int getItemType(int position) {
        return mType.get(position);
    }

    public String getItemLanguague(int position) {
        return mLanguage.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // A recycled convertView always comes from the pool of the same view type, so its tag
        // holds a holder whose textView belongs to the matching layout.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.item1, null);
                    holder.textView = (TextView)convertView.findViewById(R.id.text);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.item2, null);
                    holder.textView = (TextView)convertView.findViewById(R.id.textSeparator);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.textView.setText(mData.get(position));

        //If the item layout has a translate icon, make it show the arabic version of english items

        ImageView arabicTranslateImageView = (ImageView)convertView.findViewById(R.id.translateintoarab);
        // Only layouts that contain the translate icon get it; separator rows may lack it and skip
        // this block.
        if (arabicTranslateImageView != null) {

            //Store information in the image to know later on where to fetch the arabic
            arabicTranslateImageView.setTag (R.id.TAG_NODENAME_ID, mNodename.get(position));
            // The tags are rewritten on every bind because a recycled view may previously have
            // shown a different row.
            arabicTranslateImageView.setTag (R.id.TAG_NODEVALUE_ID, mData.get(position));
            arabicTranslateImageView.setTag (R.id.TAG_NODELANGUAGE_ID, mLanguage.get(position));

            arabicTranslateImageView.setOnClickListener(new View.OnClickListener(){
                public void onClick (View view){
                    // Only rows tagged "en" react. updateItem sets the language to "aren" and
                    // triggers a rebind, which retags the icon, so a second click does nothing.
                    // The row is located with indexOf on the name, which finds the first row with
                    // that name. Example: row "2:255" with English text T becomes "2:255 - <Arabic
                    // text>\n\nT".
                    if (((String)view.getTag (R.id.TAG_NODELANGUAGE_ID)).equals("en")) {
                        //Replace the current text by the arabic version followed by the english one. Same NODENAME.
                        //Set the language to aren.
                        updateItem(mNodename.indexOf(view.getTag (R.id.TAG_NODENAME_ID)), (String)view.getTag (R.id.TAG_NODENAME_ID),
                                getAyatFromDB((String)view.getTag (R.id.TAG_NODENAME_ID), NodeCollection.getInstance().getQuranArabicAccessDbHelper()) +  "\n\n" + view.getTag (R.id.TAG_NODEVALUE_ID), "aren");
                    }
                }
            });
        }

        //Let's add the favorite's icon functionality here. Icon might not be defined for some possible items
        ImageView favoriteAyatImageView = (ImageView)convertView.findViewById(R.id.bookmark_icon);
        // The bookmark icon is looked up the same way and may be absent from some layouts.
        if (favoriteAyatImageView != null) {

            //Store information in the image to know later on what to save in favs
            favoriteAyatImageView.setTag (R.id.TAG_FAVS_NODENAME_ID, mNodename.get(position));
            favoriteAyatImageView.setTag (R.id.TAG_FAVS_NODEVALUE_ID, mData.get(position));
            favoriteAyatImageView.setTag (R.id.TAG_FAVS_NODELANGUAGE_ID, mLanguage.get(position));

            //Add the functionality
            favoriteAyatImageView.setOnClickListener(new View.OnClickListener(){
                public void onClick (View view){
                    Log.i ("ADAPTER", "Favorites icon clicked");
                    Log.i ("ADAPTER", "Saving in favorites " + view.getTag (R.id.TAG_FAVS_NODEVALUE_ID));
                    //Save the content into the favs database

                    ContentValues values = new ContentValues();
                    // Both parentname and familyname receive the node name; the favourites adapter
                    // later deletes by familyname.
                    values.put ("isayat", 1);
                    values.put ("parentname", (String)view.getTag (R.id.TAG_FAVS_NODENAME_ID));
                    values.put ("familyname", (String)view.getTag (R.id.TAG_FAVS_NODENAME_ID));
                    values.put ("member", (String)view.getTag (R.id.TAG_FAVS_NODEVALUE_ID));
                    // Stores an English month name and day of month without a year, e.g. "March
                    // 5".
                    values.put ("datum", Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + Calendar.getInstance().get(Calendar.DATE));
                    DataBaseHelper dbh1 = NodeCollection.getInstance().getFavoritesDbHelper();
                    // The database is opened and closed within each click, so no connection is
                    // held between clicks.
                    SQLiteDatabase _db1 = dbh1.openDataBase();
                    _db1.insert("favs", null, values);
                    _db1.close();

                    //Toast message to let know it's saved
                    CharSequence text = "Saved in favorites";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            });
        }

        return convertView;
    }

    /**
     * Expects an ID of the form "sura:verse". For "2:255", the split gives suraID "2" and verseID
     * "255". An ID without a colon makes suraAndVerse[1] throw.
     */
    private String getAyatFromDB (String suraverseID, DataBaseHelper dbhelperLangage1) {

        String ayahtext = "";

        //Quran_ar table
        SQLiteDatabase _db = dbhelperLangage1.openDataBase();

        if (_db != null) {
            String suraAndVerse[] = suraverseID.split(":");
            Cursor cursor = _db.rawQuery("SELECT ayahText FROM Quran WHERE suraID=? and " +
                            "verseID=?",
                    new String[]{suraAndVerse[0], suraAndVerse[1]});
            // Only the first matching row is read. When there is no match or the database is null,
            // the result is the ID followed by " - " and an empty text.
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                ayahtext = cursor.getString(cursor.getColumnIndex("ayahText"));
            }
            cursor.close();
            _db.close();
        }
        return suraverseID + " - " + ayahtext;
    }
}
