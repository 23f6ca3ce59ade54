/*
 * Main screen. It registers four database helpers with the NodeCollection singleton before the
 * layout is built. It then pages fragments through a ViewPager linked to a TabLayout, saving and
 * restoring the selected tab across recreation. On the first tab, back and the home button walk a
 * shared history stack of nodes, reloading the index fragment at the previous node and setting the
 * scroll position the list returns to. The about menu entry shows a long toast.
 */
package com.dranevan.quransearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.dbaccess.DataBaseHelper;
import com.dranevan.quransearch.nodeconstruct.Node;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;

public class MainActivityWithTabs extends AppCompatActivity {

    private TabLayout aTabLayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * File names and versions passed to each DataBaseHelper; only the favourites helper is
     * constructed with the last flag true.
     */
    private static String NAME_QURAN_EN_DB = "quranenglish.sqlite";
    private static int VERSION_QURAN_EN_DB = 1;
    private static String NAME_QURAN_SUBJ_EN_DB = "quransubjectenglish.sqlite";
    private static int VERSION_QURAN_SUBJ_EN_DB = 7;
    private static String NAME_QURAN_AR_DB = "quranarabic.sqlite";
    private static int VERSION_QURAN_AR_DB = 1;
    private static String NAME_FAVS_EN_DB = "quransubjectenglish_test.sqlite";
    private static int VERSION_FAVS_EN_DB = 2;

    public boolean isTabHomeSelected = true;

    /**
     * Bundle key under which the selected tab index is saved and restored.
     */
    public static String POSITION = "POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //DATABASE
        ConfigureDatabase();

        // Databases are configured before super.onCreate, so the helpers are registered before any
        // fragment is restored there.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mViewPager = (ViewPager)findViewById(R.id.pager);

        // The main adapter that creates the fragment used for viewing pager.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        aTabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        aTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the currently selected tab
        super.onSaveInstanceState(savedInstanceState);

        // Stores the index of the selected tab so onRestoreInstanceState can reselect it in the
        // pager.
        savedInstanceState.putInt(POSITION, aTabLayout.getSelectedTabPosition());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mViewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    /**
     * Any exception thrown while building the helpers or calling initDataBases is caught and
     * discarded, and the activity carries on.
     */
    private void ConfigureDatabase () {

        try {
            NodeCollection.getInstance().initDataBases (new DataBaseHelper(this, NAME_QURAN_EN_DB, VERSION_QURAN_EN_DB, false),
                    new DataBaseHelper(this, NAME_QURAN_SUBJ_EN_DB, VERSION_QURAN_SUBJ_EN_DB, false),
                    new DataBaseHelper(this, NAME_QURAN_AR_DB, VERSION_QURAN_AR_DB, false),
                    new DataBaseHelper(this, NAME_FAVS_EN_DB, VERSION_FAVS_EN_DB, true));
            Log.i("MAV2", "Subject database version: " + VERSION_QURAN_SUBJ_EN_DB);
        }
        catch(Exception ioe) {
        }
    }

    /**
     * Returns the activity itself as its Context.
     */
    public Context getCurrentActivityContext () {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // History navigation applies only on tab 0; on other tabs, and when the history is empty,
        // back falls through to the default behaviour.
        if (aTabLayout.getSelectedTabPosition() == 0) {
            if (!NodeCollection.getInstance().getHistory().isEmpty()) {
                // Pops the current node. If the stack is now empty, the root list "l1" is reloaded
                // with position 0.
                Node lastn = NodeCollection.getInstance().getHistory().pop();
                if (NodeCollection.getInstance().getHistory().isEmpty()) {
                    //Set the previous position to the beginning of the list
                    NodeCollection.getInstance().setPreviousPosition(0);
                    mSectionsPagerAdapter.getQi_instance().loadNewView("l1", true);
                }
                else {
                    // The position is the number after the last "_" in the popped node's name,
                    // minus one: "l2_5" gives 5 - 1 = 4. The name must end in digits, or parseInt
                    // throws. The node now on top is peeked with lastElement and reloaded without
                    // being popped.
                    NodeCollection.getInstance().setPreviousPosition(Integer.parseInt(lastn.getNodeName().
                            substring(lastn.getNodeName().lastIndexOf("_") + 1))
                            - 1);
                    //Load the next element of the stack,
                    mSectionsPagerAdapter.getQi_instance().loadNewView(NodeCollection.getInstance().getHistory().lastElement().getNodeName(), true);
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch(item.getItemId()) {

            case android.R.id.home:

                // Same history walk as back, but the fragment is found in the fragment manager by
                // R.id.returnlist instead of through the pager adapter. With an empty history
                // nothing reloads, yet the event is still consumed.
                if (!NodeCollection.getInstance().getHistory().isEmpty()) {
                    Node lastn = NodeCollection.getInstance().getHistory().pop();
                    if (NodeCollection.getInstance().getHistory().isEmpty()) {
                        //Set the previous position to the beginning of the list
                        NodeCollection.getInstance().setPreviousPosition(0);
                        ((QuranIndexFragment) getSupportFragmentManager().findFragmentById(R.id.returnlist)).loadNewView("l1", true);
                    } else {
                        NodeCollection.getInstance().setPreviousPosition(Integer.parseInt(lastn.getNodeName().
                                substring(lastn.getNodeName().lastIndexOf("_") + 1))
                                - 1);
                        //Load the next element of the stack
                        String s = NodeCollection.getInstance().getHistory().lastElement().getNodeName();
                        QuranIndexFragment q = ((QuranIndexFragment) getSupportFragmentManager().findFragmentById(R.id.returnlist));
                        q.loadNewView(s, true);
                    }
                }

                result = true;

                break;


            //Show informations
            case R.id.action_about:

                //Toast with version, note and author
                CharSequence text = "Quran Index: version 2.3.1" + System.getProperty("line.separator") +
                        "Editor's note: I hope you may find this app as useful as it is to me. May Allah forgive us for any mistake included in this application and guide us all in progressively making it better" + System.getProperty("line.separator") +
                        "Author: Sam Rivers";
                // Long duration, so the multi-line about text stays readable.
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                toast.show();

                result = true;

                break;

            default:
                // Menu items not handled here go to the default handling.
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
